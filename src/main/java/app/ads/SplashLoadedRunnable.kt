/*
 * Marks the splash ad as waiting and shows it now only if AdsManager is already initialized.
 */
package app.ads

import android.app.Activity

/**
 * The splash ad of [kind] (0 interstitial, 1 app-open, 2 full-screen native) is ready: it is shown
 * now if the splash is on screen, else when the splash resumes.
 */
class SplashLoadedRunnable(val adsManager: AdsManager, val activity: Activity, val kind: Int) : Runnable {
    override fun run() {
        adsManager.showingSplash = true
        if (adsManager.initialized) {
            // Otherwise ShimmerHideCallback shows it once it sets initialized.
            adsManager.showAppOpenAd(activity)
        }
    }
}
