/*
 * Treats a failure to show like a dismissal, so the splash flow always continues.
 */
package app.ads

import android.app.Activity

/** The splash's app-open listener: once the ad is gone (or failed to show) the splash goes on. */
class ShowAppOpenCallback(val adsManager: AdsManager, val activity: Activity, val callback: Runnable?) : FullScreenAdListener {
    override fun onAdFailedToShow(message: String) = onAdDismissed(AdNetworkType.ADMOB)

    override fun onAdDismissed(network: AdNetworkType?) {
        // Cleared first, so a later banner result does not show the ad again.
        adsManager.showingSplash = false
        adsManager.clearOpenAdCallback(activity)
        callback?.run()
    }
}
