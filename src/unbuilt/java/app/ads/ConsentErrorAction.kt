package app.ads

import app.ads2.ConsentResult
import com.google.android.ump.FormError
import java.util.concurrent.atomic.AtomicBoolean

class ConsentErrorAction(
    private val errorCalled: AtomicBoolean,
    private val resultForm: ConsentResult,
    private val variant: Int
) : bk.b_2 {
    /**
     * value must be a FormError or the cast throws. The shared flag lets only the first error
     * through.
     */
    override fun invoke(value: Any?): Any? {
        when (variant) {
            0 -> {
                val error = value as FormError
                if (errorCalled.getAndSet(false)) {
                    resultForm.onFormError(error)
                }
            }
            else -> {
                val error = value as FormError
                if (errorCalled.getAndSet(false)) {
                    resultForm.onFormError(error)
                }
            }
        }
        return oj.y_2.a
    }
}
