/*
 * Funnels every consent outcome into proceed, which picks the continuation by kind; only
 * onFormShowing does nothing, leaving the flow waiting for a later call.
 */
package app.ads

import androidx.fragment.app.FragmentActivity
import com.google.android.ump.FormError
import com.torvetro.shotgun.prank.sounds.ui.SettingsFragment
import com.torvetro.shotgun.prank.sounds.ui.SplashFragment

/**
 * The result of a consent request. Every outcome but "form showing" lets the flow go on, by
 * kind: 0 runs [second] (a Runnable); 1 is the settings screen ([first]); 2 is the splash ([first]) in [second] (its activity).
 */
class ConsentCallback(val kind: Int, val first: Any?, val second: Any?) {
    /**
     * The arguments of the outcome calls are ignored; all outcomes are treated alike.
     */
    fun onConsentObtained(flag: Boolean) = proceed()
    fun onNoConsent() = proceed()
    fun onPartialConsent(purposeCount: Int, vendorCount: Int) = proceed()
    fun onError(error: FormError) = proceed()
    fun onFormShowing() {}

    fun proceed() {
        // Any kind other than 0 and 1 takes the splash branch.
        when (kind) {
            0 -> (second as Runnable).run()
            1 -> SettingsFragment.showBannerAd(first as SettingsFragment)
            else -> (first as SplashFragment).continueAfterConsent(second as FragmentActivity)
        }
    }
}
