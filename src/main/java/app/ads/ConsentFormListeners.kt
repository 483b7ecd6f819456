/*
 * Listener objects for the consent form: on load success the form is shown at once. A load
 * failure, or a dismissal with an error, hands the error to onError, while a dismissal without one
 * calls onSuccess.
 */
package app.ads

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import com.google.android.ump.UserMessagingPlatform

/** Shows the loaded consent form; its dismiss reports [onError] (with an error) or [onSuccess]. */
class ConsentFormLoadedListener(
    val activity: Activity,
    val onError: (Any?) -> Any?,
    val onSuccess: () -> Any?,
    val kind: Int
) : UserMessagingPlatform.OnConsentFormLoadSuccessListener {
    override fun onConsentFormLoadSuccess(form: ConsentForm) =
        form.show(activity) { error -> if (error != null) onError(error) else onSuccess() }
}

/** A consent form that failed to load reports to [onError]. */
class ConsentFormFailureListener(val kind: Int, val onError: (Any?) -> Any?) :
    UserMessagingPlatform.OnConsentFormLoadFailureListener {
    override fun onConsentFormLoadFailure(error: FormError) {
        onError(error)
    }
}
