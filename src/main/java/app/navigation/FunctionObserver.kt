/*
 * Adapts a Consumer to a LiveData Observer, passing every emitted value, null included, straight
 * through.
 */
package app.navigation

import androidx.lifecycle.Observer
import functions.Consumer

/** Hands each value that a LiveData emits to [callback]. */
class FunctionObserver(val kind: Int, val callback: Consumer) : Observer<Any?> {
    override fun onChanged(value: Any?) {
        callback.invoke(value)
    }
}
