/*
 * Finishes one preload for preloadKey. The key leaves owner.loadingUnits on success and on
 * failure. Only a loaded ad is stored in owner.adPools under that key, and onFinished runs in both
 * cases.
 */
package app.ads.dismiss

import android.util.Log
import app.ads.FullScreenLoadListener
import app.ads.InterstitialAd

class PreloadInterstitialCallback(
    private val preloadKey: String,
    private val owner: PreloadInterstitialManager,
    private val onFinished: Runnable?
) : FullScreenLoadListener {
    override fun onLoaded(ad: InterstitialAd) {
        Log.d("NorthwindPreloadInterstitial", "onAdLoaded: $preloadKey")
        owner.loadingUnits.remove(preloadKey)
        owner.adPools.put(preloadKey, ad)
        onFinished?.run()
    }

    override fun onFailed(message: String) {
        Log.d("NorthwindPreloadInterstitial", "onAdFailedToLoad: $preloadKey - $message")
        owner.loadingUnits.remove(preloadKey)
        onFinished?.run()
    }
}
