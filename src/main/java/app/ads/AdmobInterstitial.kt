/*
 * Wraps one AdMob interstitial: load fetches it for the unit id held in tag and keeps it in ad,
 * and show attaches a FullScreenCallback to it and shows it over the activity.
 */
package app.ads

import android.app.Activity
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.interstitial.InterstitialAdLoadCallback

/** An AdMob interstitial for one unit id. */
class AdmobInterstitial(val tag: String) : InterstitialAd {
    var ad: com.google.android.gms.ads.interstitial.InterstitialAd? = null
    var listener: FullScreenAdListener? = null

    override fun load(activity: Activity, listener: FullScreenLoadListener) {
        com.google.android.gms.ads.interstitial.InterstitialAd.load(activity, tag, AdRequest.Builder().build(),
            object : InterstitialAdLoadCallback() {
                override fun onAdLoaded(loaded: com.google.android.gms.ads.interstitial.InterstitialAd) {
                    // Stored before the listener runs, so a listener that shows at once finds it.
                    ad = loaded
                    listener.onLoaded(this@AdmobInterstitial)
                }

                override fun onAdFailedToLoad(error: LoadAdError) = listener.onFailed(error.message)
            })
    }

    override fun show(activity: Activity, listener: FullScreenAdListener) {
        // Kept even when nothing is loaded, so it always holds the latest show request's listener.
        this.listener = listener
        val loaded = ad ?: return listener.onAdFailedToShow("No ad loaded")
        loaded.fullScreenContentCallback = FullScreenCallback(this, activity)
        loaded.show(activity)
    }
}
