/*
 * Rewarded variant of the same load handling, reporting to an ImageError listener that also
 * receives this ad with each outcome. Unlike the interstitial, both the mediation engine and a
 * factory-built banner get a RewardedListenerCallback attached before use. release destroys the ad
 * and clears the listener.
 */
package ads.interstitial

import android.content.Context
import ad.mediation.AdBannerFactory
import ad.mediation.AdError2
import ad.mediation.AdResult
import ad.mediation.AdSettings
import ad.mediation.MediationAdEngine
import adparams.AdParams
import app.hls.playlist.AdError
import ads.internal.RewardedListenerCallback
import ads.internal.RewardedLoadCallback
import kotlin.jvm.internal.g0_2

class RewardedAd2(mobiRankerId: Int, context1: Context) :
    BaseInterstitialAd(context1, mobiRankerId, "rewarded") {

    var listener: ImageError? = null

    init {
        g0_2.g("Rewarded ad created. Version - 5.22.1")
    }

    override fun onLoadResult(result: AdResult?, error: AdError?) {
        // Without a listener the result is ignored and currentAd is left as it was.
        val l = listener ?: return

        if (result == null) {
            // A missing result passes on the loader error, falling back to NO_AD.
            l.onNoAd(error ?: AdError2.NO_AD, this)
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
                    RewardedLoadCallback(this),
                    1
                )
                engine.listener = RewardedListenerCallback(this)
                currentAd = engine
                engine.start(context)
            } else {
                // No banner and no mediation section means an empty response unless the loader
                // supplied an error.
                l.onNoAd(error ?: AdError2.EMPTY_RESPONSE, this)
            }
        } else {
            val bannerAd = AdBannerFactory.create(
                ad,
                result,
                isBiddingEnabled,
                RewardedLoadCallback(this)
            )
            // currentAd is assigned even when the factory returns null, which clears any earlier
            // ad reference.
            currentAd = bannerAd
            if (bannerAd != null) {
                bannerAd.listener = RewardedListenerCallback(this)
                listener!!.onLoad(this)
            } else {
                listener!!.onNoAd(AdError2.NO_AD, this)
            }
        }
    }

    fun release() {
        currentAd?.destroy()
        currentAd = null
        listener = null
    }
}
