/*
 * Routes the dismissal of a privacy-options form either to the consent callback's error path or to
 * a fresh consent check.
 */
package app.ads

import android.app.Activity
import com.google.android.ump.ConsentForm
import com.google.android.ump.FormError
import java.util.concurrent.atomic.AtomicBoolean

/**
 * The two flags come from the caller, so the caller can share them and keep either path from
 * running twice.
 */
class PrivacyOptionsDismissListener(
    private val errorCalled: AtomicBoolean,
    private val resultForm: ConsentCallback,
    private val successCalled: AtomicBoolean,
    private val owner: ConsentUtils,
    private val activity: Activity,
    private val skipLoad: Boolean
) : ConsentForm.OnConsentFormDismissedListener {
    /**
     * A non-null error takes the error path, null means success; each flag lets its path run once
     * only.
     */
    override fun onConsentFormDismissed(formError: FormError?) {
        if (formError != null) {
            if (errorCalled.getAndSet(false)) {
                resultForm.onError(formError)
            }
        } else {
            if (successCalled.getAndSet(false)) {
                // Success is not reported directly: ConsentUtils.checkConsent runs again with the
                // same callback and skipLoad.
                ConsentUtils.checkConsent(activity, resultForm, skipLoad)
            }
        }
    }
}
