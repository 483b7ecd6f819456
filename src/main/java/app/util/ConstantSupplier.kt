/*
 * A serializable supplier that returns the value it was built with; instances holding equal values
 * are equal.
 */
package app.util

import androidx.core.util.Supplier
import java.io.Serializable
import java.util.Arrays

class ConstantSupplier(@JvmField val instance: Any?) : Supplier<Any?>, Serializable {

    override fun equals(other: Any?): Boolean {
        if (other is ConstantSupplier) {
            val that = other
            return instance == that.instance
        }
        return false
    }

    override fun get(): Any? {
        return instance
    }

    override fun hashCode(): Int {
        // Hashes a one-element array, which gives 31 plus the value's hash, or exactly 31 for
        // null.
        return Arrays.hashCode(arrayOf(instance))
    }

    override fun toString(): String {
        return "Suppliers.ofInstance($instance)"
    }

    companion object {
        private const val serialVersionUID = 0L
    }
}
