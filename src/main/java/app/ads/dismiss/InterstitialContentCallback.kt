/*
 * Keeps owner's shared state in step with the show outcome of one full-screen ad. A show sets
 * adReady, takes adKey out of adPools, closes any loading overlay and, outside the splash
 * placement, starts loading adUnitKey again. A failed show or a dismissal clears adReady and runs
 * dismissCallback and runnable.
 */
package app.ads.dismiss

import android.app.Activity
import android.util.Log
import app.ads.AdNetworkType
import app.ads.FullScreenAdListener
import com.screen.LoadingActivity

class InterstitialContentCallback(
    private val dismissCallback: Function0<Unit>,
    private val owner: PreloadInterstitialManager,
    private val placementKey: String?,
    private val activity: Activity,
    private val adUnitKey: String,
    private val runnable: Runnable?,
    private val adKey: String,
    private val shouldNotify: Boolean
) : FullScreenAdListener {
    override fun onAdShowed(network: AdNetworkType?) {
        Log.d("NorthwindPreloadInterstitial", "onAdShowedFullScreenContent: ")
        owner.adReady = true
        owner.adPools.remove(adKey)
        if (LoadingActivity.showing) {
            LoadingActivity.showing = false
            // Request code 1001 is the one the loading overlay drain functions use to start
            // LoadingActivity, so this closes that overlay.
            activity.finishActivity(1001)
        }
        // A reload after showing needs both a non-splash placement and shouldNotify, while the
        // reload after a failed show checks only the placement.
        if (placementKey != "splash" && shouldNotify) {
            owner.loadAd(activity, adUnitKey, null)
        }
    }

    override fun onAdFailedToShow(message: String) {
        Log.d("NorthwindPreloadInterstitial", "onAdFailedToShowFullScreenContent: $message")
        dismissCallback.invoke()
        owner.adReady = false
        val isSplash = placementKey == "splash"
        if (!isSplash) {
            owner.loadAd(activity, adUnitKey, null)
        }
        // The backup interstitial gets the same runnable and dismissCallback.
        owner.showBackupInterstitial(activity, runnable, dismissCallback)
        runnable?.run()
    }

    override fun onAdDismissed(network: AdNetworkType?) {
        Log.d("NorthwindPreloadInterstitial", "onAdDismissedFullScreenContent: ")
        dismissCallback.invoke()
        // lastShownTime is set only on dismissal, never when the show fails.
        owner.lastShownTime = System.currentTimeMillis()
        owner.adReady = false
        runnable?.run()
    }
}
