/*
 * Represents a wildcard with exactly one upper bound and at most one lower bound. A lower bound
 * forces the upper bound to be Object. Bounds are checked and canonicalized through TypeUtils, and
 * equality is delegated to TypeUtils.typesEqual.
 */
package types

import reflection.TypeUtils
import java.io.Serializable
import java.lang.reflect.Type
import java.lang.reflect.WildcardType
import java.util.Objects

/**
 * Wildcard types such as `?`, `? extends Number` and `? super T`.
 */
class WildcardTypeImpl (upperBounds: Array<Type>, lowerBounds: Array<Type>) : WildcardType, Serializable{
    private val lowerBound: Type?
    private val upperBound: Type

    init {
        // only constrain one bound
        require(lowerBounds.size <= 1)
        require(upperBounds.size == 1)

        // For a "? super" wildcard, the upper bound passed in must be exactly Object, checked by
        // identity; anything else makes require throw.
        if (lowerBounds.size == 1) {
            Objects.requireNonNull(lowerBounds[0])
            TypeUtils.checkType(lowerBounds[0])
            require(upperBounds[0] === Any::class.java)
            lowerBound = TypeUtils.canonicalize(lowerBounds[0])
            upperBound = Any::class.java
        } else {
            Objects.requireNonNull(upperBounds[0])
            TypeUtils.checkType(upperBounds[0])
            lowerBound = null
            upperBound = TypeUtils.canonicalize(upperBounds[0])
        }
    }

    override fun getUpperBounds(): Array<Type> {
        return arrayOf(upperBound)
    }

    override fun getLowerBounds(): Array<Type?> {
        // With no lower bound, this returns the shared empty array from TypeUtils rather than a
        // new one.
        return if (lowerBound != null) arrayOf(lowerBound) else TypeUtils.EMPTY_TYPE_ARRAY
    }

    override fun equals(other: Any?): Boolean {
        return other is WildcardType && TypeUtils.typesEqual(this, other as WildcardType?)
    }

    override fun hashCode(): Int {
        // Because + binds tighter than xor, this is (lower hash + 31, or 1 with no lower bound)
        // xor (31 + upper hash). For a plain "?", that gives 1 xor (31 + Object's class hash).
        return (lowerBound?.hashCode()?.plus(31) ?: 1) xor 31 + upperBound.hashCode()
    }

    override fun toString(): String {
        if (lowerBound != null) {
            return "? super " + TypeUtils.typeToString(lowerBound)
        }
        // Only an Object upper bound with no lower bound prints as a bare "?".
        if (upperBound === Any::class.java) {
            return "?"
        }
        return "? extends " + TypeUtils.typeToString(upperBound)
    }

    companion object {
        private val serialVersionUID = 0L
    }
}
