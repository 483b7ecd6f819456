/*
 * Passes a failed consent-info update to the callback's onError at most once per shared
 * errorCalled flag. The kind value picks between two branches that act the same.
 */
package app.ads

import com.google.android.ump.ConsentInformation
import com.google.android.ump.FormError
import java.util.concurrent.atomic.AtomicBoolean

class ConsentFailureListener(
    val errorCalled: AtomicBoolean,
    val resultForm: ConsentCallback,
    val kind: Int
) : ConsentInformation.OnConsentInfoUpdateFailureListener {
    override fun onConsentInfoUpdateFailure(formError: FormError?) {
        when (kind) {
            0 -> {
                when {
                    // getAndSet(false) lets only the first failure that sees the flag set through.
                    // A null formError would throw here.
                    errorCalled.getAndSet(false) -> resultForm.onError(formError!!)
                    else -> Unit
                }
            }
            else -> {
                when {
                    errorCalled.getAndSet(false) -> resultForm.onError(formError!!)
                    else -> Unit
                }
            }
        }
    }
}
