/*
 * A Runnable that hands the splash activity to AdsManager.showSplash when run.
 */
package app.ads

import android.app.Activity

/** After the splash's backup native has loaded (or failed): the splash ad is loaded and shown. */
class ConsentLoadCallback(val adsManager: AdsManager, val activity: Activity) : Runnable {
    override fun run() {
        AdsManager.showSplash(adsManager, activity)
    }
}
