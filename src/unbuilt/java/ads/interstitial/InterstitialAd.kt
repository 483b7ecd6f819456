/*
 * Interstitial variant that turns a load result into a playable ad and reports it to an
 * InterstitialListenerAdapter. A result with a banner goes through AdBannerFactory, and one with
 * only a mediation section starts a MediationAdEngine. Anything else reports no ad. release drops
 * the ad and the listener.
 */
package ads.interstitial

import android.content.Context
import ad.mediation.AdBannerFactory
import ad.mediation.AdError2
import ad.mediation.AdResult
import ad.mediation.AdSettings
import ad.mediation.MediationAdEngine
import adapter.InterstitialListenerAdapter
import adparams.AdParams
import ads.callback.InterstitialLoadCallback
import app.hls.playlist.AdError
import kotlin.jvm.internal.g0_2

class InterstitialAd(mobiRankerId: Int, context: Context) :
    BaseInterstitialAd(context, mobiRankerId, "fullscreen") {

    var listener: AdListener? = null

    init {
        g0_2.g("Interstitial ad created. Version - 5.22.1")
    }

  override fun onLoadResult(result: AdResult?, error: AdError?) {
        // With no listener set the result is dropped and currentAd stays unchanged.
        val l = listener ?: return

        // A null result reports the loader's error, or NO_AD when there is none.
        if (result == null) {
            (l as InterstitialListenerAdapter).onNoAd(error ?: AdError2.NO_AD)
            return
        }

        val ad = result.banner
        val mediationSection = result.mediationSection

        if (ad == null) {
            if (mediationSection != null) {
                val engine = MediationAdEngine(
                    mediationSection,
                    settings as AdSettings,
                    params as AdParams,
                    InterstitialLoadCallback(this),
                    0
                )
                // Unlike the banner path, no onLoad or onNoAd is sent here before the engine
                // starts.
                currentAd = engine
                engine.start(context)
            } else {
                (l as InterstitialListenerAdapter).onNoAd(error ?: AdError2.EMPTY_RESPONSE)
            }
        } else {
            currentAd = AdBannerFactory.create(
                ad,
                result,
                isBiddingEnabled,
                InterstitialLoadCallback(this)
            )
            // The factory can yield null, which is reported as NO_AD.
            if (currentAd != null) {
                (listener as InterstitialListenerAdapter).onLoad()
            } else {
                (listener as InterstitialListenerAdapter).onNoAd(AdError2.NO_AD)
            }
        }
    }

    /**
     * Destroys the held ad and clears the listener so later load results are ignored.
     */
    fun release() {
        currentAd?.destroy()
        currentAd = null
        listener = null
    }
}
