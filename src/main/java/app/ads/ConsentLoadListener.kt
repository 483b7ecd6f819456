/*
 * Decides what to do once consent info has refreshed, by reading the consent status from the UMP
 * ConsentInformation. With consent already obtained, it reports full, partial or no consent from
 * the stored counts. When consent is required, it loads the consent form. Otherwise the callback
 * may proceed. The successCalled and errorCalled flags are shared with the form listeners built
 * here.
 */
package app.ads

import android.app.Activity
import androidx.fragment.app.FragmentActivity
import com.google.android.ump.ConsentInformation
import com.google.android.ump.UserMessagingPlatform
import java.util.concurrent.atomic.AtomicBoolean

class ConsentLoadListener(
    val consentInformation: ConsentInformation,
    val resultForm: ConsentCallback,
    val consentHelper: ConsentUtils,
    val activity: Activity,
    val flag: Boolean,
    val successCalled: AtomicBoolean,
    val errorCalled: AtomicBoolean
) : ConsentInformation.OnConsentInfoUpdateSuccessListener {
    val formShown = false

    override fun onConsentInfoUpdateSuccess() {
        val status = consentInformation.consentStatus
        when (status) {
            // Status 3 is OBTAINED in UMP's ConsentStatus. hasRequiredConsent is checked first,
            // and the stored purpose and vendor counts are examined only when it fails.
            3 -> {
                when {
                    ConsentUtils.hasRequiredConsent(activity) -> resultForm.onConsentObtained(flag)
                    formShown -> {
                        ConsentUtils.markConsentMessageShown(activity)
                        resultForm.onFormShowing()
                        val successListener = ConsentSuccessAction(successCalled, consentHelper, activity, resultForm, flag, 1)
                        val errorListener = ConsentErrorAction(errorCalled, resultForm, 1)
                        UserMessagingPlatform.loadConsentForm(activity, ConsentFormLoadedListener(activity, errorListener, successListener, 1), ConsentFormFailureListener(0, errorListener))
                    }
                    else -> when {
                        // Zero purposes and zero vendors means nothing was granted. Any nonzero
                        // count, e.g. 2 purposes and 0 vendors, is reported as partial with both
                        // counts.
                        ConsentUtils.getPurposeConsentCount(activity) == 0 && ConsentUtils.getVendorConsentCount(activity) == 0 -> resultForm.onNoConsent()
                        else -> {
                            val purposeCount = ConsentUtils.getPurposeConsentCount(activity)
                            val vendorCount = ConsentUtils.getVendorConsentCount(activity)
                            resultForm.onPartialConsent(purposeCount, vendorCount)
                        }
                    }
                }
            }
            // Status 2 (REQUIRED): the message is marked as shown and onFormShowing is called
            // before the form loads, with the action listeners built with kind 0.
            2 -> {
                ConsentUtils.markConsentMessageShown(activity)
                resultForm.onFormShowing()
                val successListener = ConsentSuccessAction(successCalled, consentHelper, activity, resultForm, flag, 0)
                val errorListener = ConsentErrorAction(errorCalled, resultForm, 0)
                UserMessagingPlatform.loadConsentForm(activity, ConsentFormLoadedListener(activity, errorListener, successListener, 1), ConsentFormFailureListener(0, errorListener))
            }
            // 0 (UNKNOWN) and 1 (NOT_REQUIRED) need no form.
            0, 1 -> {
                resultForm.proceed()
            }
        }
    }
}
