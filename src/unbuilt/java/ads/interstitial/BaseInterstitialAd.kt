/*
 * Shared loading and showing for full-screen ads. Both load paths build a config from the
 * inherited params and start a ResponseLoader whose LoadCallback routes the outcome to the
 * subclass's onLoadResult, which is expected to fill currentAd. show then hands currentAd the
 * context.
 */
package ads.interstitial

import android.content.Context
import ad.BaseAd
import ad.mediation.AdConfig
import ad.mediation.AdEngine
import ad.mediation.AdError2
import ad.mediation.AdResult
import ad.mediation.AdSettings
import ad.mediation.ResponseLoader
import adparams.AdParams
import app.hls.playlist.AdError
import kotlin.jvm.internal.g0_2
import java.util.concurrent.atomic.AtomicBoolean

abstract class BaseInterstitialAd(
	val context: Context,
	mobiRankerId: Int,
	pks: String
) : BaseAd(mobiRankerId, pks) {

	val isBiddingEnabled = true

	var currentAd: AdEngine? = null
	var loadedAd: AdConfig? = null

	abstract fun onLoadResult(result: AdResult?, error: AdError?)

	/**
	 * Starts from an already obtained result and does not touch the single-load flag that load
	 * checks.
	 */
	fun loadAdWithResponse(result: AdResult?) {
		val config = (params as AdParams).createConfig()
		ResponseLoader(params as AdParams, result, settings as AdSettings).apply {
			listener = LoadCallback(this@BaseInterstitialAd, 1)
		}.start(config, context)
	}

	fun load() {
		// Only the first call flips the inherited flag; any later call reports MULTIPLE_LOAD and
		// starts nothing.
		if (!(loadCalled as AtomicBoolean).compareAndSet(false, true)) {
			g0_2.e(null, "BaseInterstitialAd: Interstitial/Rewarded doesn't support multiple load")
			onLoadResult(null, AdError2.MULTIPLE_LOAD)
			return
		}
		val config = (params as AdParams).createConfig()
		ResponseLoader(params as AdParams, null, settings as AdSettings).apply {
			listener = LoadCallback(this@BaseInterstitialAd, 0)
		}.start(config, context)
	}

	fun show() {
		val ad = currentAd
		// Before a load result has set currentAd, showing only logs.
		if (ad == null) {
			g0_2.g("Base interstitial ad show - no ad")
		} else {
			ad.show(context)
		}
	}
}
