/*
 * Reports a consent form error to the callback once: getAndSet clears the shared flag as it reads
 * it, so later invocations find it false and do nothing. Both variant branches act the same.
 */
package app.ads

import com.google.android.ump.FormError
import java.util.concurrent.atomic.AtomicBoolean

class ConsentErrorAction(
    private val errorCalled: AtomicBoolean,
    private val resultForm: ConsentCallback,
    private val variant: Int
) : (Any?) -> Any? {
    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                // An argument that is not a FormError fails this cast with ClassCastException.
                val error = value as FormError
                if (errorCalled.getAndSet(false)) {
                    resultForm.onError(error)
                }
            }
            else -> {
                val error = value as FormError
                if (errorCalled.getAndSet(false)) {
                    resultForm.onError(error)
                }
            }
        }
        return Unit
    }
}
