/*
 * Reacts to a successful consent-info update by opening the UMP privacy options form, but only
 * when showOptions is true. Otherwise the update is ignored.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

class PrivacyOptionsListener(
    val showOptions: Boolean,
    val consentHelper: ConsentUtils,
    val activity: FragmentActivity,
    val resultForm: ConsentCallback,
    val errorCalled: AtomicBoolean,
    val successCalled: AtomicBoolean,
    val flag: Boolean
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    override fun onConsentInfoUpdateSuccess() {
        when {
            showOptions -> {
                // The message is marked as shown and onFormShowing is sent before the form opens.
                // Its dismissal goes to PrivacyOptionsDismissListener with the shared flags.
                ConsentUtils.markConsentMessageShown(activity)
                resultForm.onFormShowing()
                UserMessagingPlatform.showPrivacyOptionsForm(activity, PrivacyOptionsDismissListener(errorCalled, resultForm, successCalled, consentHelper, activity, flag))
            }
            else -> Unit
        }
    }
}
