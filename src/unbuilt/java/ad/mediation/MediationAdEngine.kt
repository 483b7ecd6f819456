/*
 * One engine covers interstitial (adType 0), rewarded (1) and standard banner ads (any other
 * value; the banner constructor uses 2), picking adapter classes and callbacks with a when on
 * adType. loadAd builds a MediationRequest from the module info, the config width and height and
 * the optional mediation param, attaches a listener taken from the module settings, then calls the
 * adapter's load. show and destroy work on the inherited adapter field and log and return early
 * while it is null; destroy clears it afterwards. Load failures go to the container for types 0
 * and 1 and to the listener from setListener for the others.
 */
package ad.mediation

import adapters.InterstitialAdapter
import adapters.MediationAdapter
import adapters.RewardedAdapter
import adapters.StandardAdapter
import ads.interstitial.AdConfigChange
import ads.interstitial.BannerView
import android.content.Context
import android.text.TextUtils
import events.AdEventSink
import kotlin.jvm.internal.g0_2
import params.AdExtras
import requests.MediationRequest
import sdk.AdContext

/**
 * Mediation engine for interstitial, rewarded or standard ads; the kind is chosen by [adType].
 * */
class MediationAdEngine : AdEngineBase, AdEngine, AdEngineCallbacks {
    /**
     * Holds the AdStateListener passed to setListener; only notifyFailed reads it, and only for
     * standard ads.
     */
    var listener: Any? = null
    /**
     * 0 and 1 match the companion constants; any other value is handled as a standard banner.
     */
    val adType: Int
    /**
     * An AdCallback in the first constructor and a BannerView in the second; requestAd and the
     * standard branches cast it to BannerView.
     */
    val container: Any

    constructor(
            context: AdContext,
            requestHelper: AdRequest2,
            eventsListener: AdEventSink,
            container: AdCallback,
            adType: Int) : super(context, requestHelper, eventsListener) {
        this.adType = adType
        this.container = container
    }

    public override fun onRelease() {
        // not needed to override
    }

    override fun loadAd(adapter: MediationAdapter, moduleInfo: NativeAdConfig, context: Context) {
        // the adapter takes its listener from the module settings
        val extras = moduleInfo.extras
        when (adType) {
            TYPE_INTERSTITIAL -> {
                val interstitialAdapter = adapter as InterstitialAdapter
                // HashMap(extras) copies the extras, so changes the adapter makes to the map don't
                // reach moduleInfo.extras. The mediation param is set only when TextUtils.isEmpty
                // is false, that is, when it is neither null nor "".
                val request = MediationRequest(moduleInfo.placementId, moduleInfo.bidPayload,
                        HashMap(extras), requestHelper.config.width(), requestHelper.config.height(),
                        AdExtras().also {
                            if (!TextUtils.isEmpty(mediationParam)) {
                                it.setMediationParam(mediationParam)
                            }
                        })
                if (interstitialAdapter is InterstitialAdapter) {
                    val settings = moduleInfo.settings
                    // The listener is replaced only when the module settings are an
                    // AdNetworkListener; otherwise the adapter keeps whatever listener it had.
                    if (settings is AdNetworkListener) {
                        interstitialAdapter.listener = settings
                    }
                }
                // Any Throwable from load is caught and passed to g0_2.h with the engine prefix,
                // so it doesn't propagate to the caller.
                try {
                    // The first NativeAdHandler argument differs per type: 4 here, 9 for rewarded
                    // and 0 for standard.
                    interstitialAdapter.load(request, NativeAdHandler(4, this, moduleInfo), context)
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationInterstitialAdEngine: Error - $t")
                }
            }
            TYPE_REWARDED -> {
                val rewardedAdapter = adapter as RewardedAdapter
                val request = MediationRequest(moduleInfo.placementId, moduleInfo.bidPayload,
                        HashMap(extras), requestHelper.config.width(), requestHelper.config.height(),
                        AdExtras().also {
                            if (!TextUtils.isEmpty(mediationParam)) {
                                it.setMediationParam(mediationParam)
                            }
                        })
                if (rewardedAdapter is RewardedAdapter) {
                    val settings = moduleInfo.settings
                    if (settings is AdNetworkListener) {
                        rewardedAdapter.listener = settings
                    }
                }
                try {
                    rewardedAdapter.load(request, NativeAdHandler(9, this, moduleInfo), context)
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationRewardedAdEngine: Error - $t")
                }
            }
            else -> {
                val standardAdapter = adapter as StandardAdapter
                val request = MediationRequest(moduleInfo.placementId, moduleInfo.bidPayload,
                        HashMap(extras), requestHelper.config.width(), requestHelper.config.height(),
                        AdExtras().also {
                            if (!TextUtils.isEmpty(mediationParam)) {
                                it.setMediationParam(mediationParam)
                            }
                        })
                if (standardAdapter is StandardAdapter) {
                    val settings = moduleInfo.settings
                    // Standard adapters take their listener from a BannerResult setting, not from
                    // an AdNetworkListener.
                    if (settings is BannerResult) {
                        standardAdapter.listener = settings
                    }
                }
                try {
                    // Unlike the other types, the standard load also receives the banner size from
                    // the BannerView container.
                    standardAdapter.load(request, (container as BannerView).size, NativeAdHandler(0, this, moduleInfo), context)
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationStandardAdEngine: Error - $t")
                }
            }
        }
    }

    public override fun requestAd() {
        // The load runs with the context of the container, which must be a BannerView for this
        // cast to succeed.
        loadWith((container as BannerView).context)
    }

    /**
     * In each branch the adapter is reset to null after its destroy call, even if that call threw,
     * so a second destroy takes the early-return path and only logs.
     */
    override fun destroy() {
        when (adType) {
            TYPE_INTERSTITIAL -> {
                if (adapter == null) {
                    g0_2.h(null, "MediationInterstitialAdEngine: Error - can't destroy ad, adapter is not set")
                    return
                }
                // call destroy for InterstitialAdapter
                try {
                    (adapter as InterstitialAdapter).destroy()
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationInterstitialAdEngine: Error - $t")
                }
                adapter = null
            }
            TYPE_REWARDED -> {
                if (adapter == null) {
                    g0_2.h(null, "MediationRewardedAdEngine: Error - can't destroy ad, adapter is not set")
                    return
                }
                // call destroy for RewardedAdapter
                try {
                    (adapter as RewardedAdapter).destroy()
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationRewardedAdEngine: Error - $t")
                }
                adapter = null
            }
            else -> {
                // Standard ads also clear the banner container's child views before destroying the
                // adapter; with no adapter set, the views stay in place.
                if (adapter == null) {
                    g0_2.h(null, "MediationStandardAdEngine: Error - can't destroy ad, adapter is not set")
                    return
                }
                // call destroy for StandardAdapter
                (container as BannerView).removeAllViews()
                try {
                    (adapter as StandardAdapter).destroy()
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationStandardAdEngine: Error - $t")
                }
                adapter = null
            }
        }
    }

    public override fun onConfigChanged(config: AdConfigChange) {
        // not needed to override
    }

    public override fun setListener(listener: AdStateListener) {
        this.listener = listener
    }

    /**
     * Mirrors createAdapter; for example, with adType 2 a RewardedAdapter gives false and a
     * StandardAdapter gives true.
     */
    override fun isAdapterOfType(adapter: MediationAdapter): Boolean {
        return when (adType) {
            TYPE_INTERSTITIAL -> adapter is InterstitialAdapter
            TYPE_REWARDED -> adapter is RewardedAdapter
            else -> adapter is StandardAdapter
        }
    }

    /**
     * Interstitial and rewarded failures go to the container as an AdCallback; for standard ads
     * the error is dropped when no listener has been set.
     */
    public override fun notifyFailed() {
        when (adType) {
            TYPE_INTERSTITIAL -> (container as AdCallback).onError(AdError2.LOAD_FAILED)
            TYPE_REWARDED -> (container as AdCallback).onError(AdError2.LOAD_FAILED)
            else -> {
                val listener = this.listener as AdStateListener?
                if (listener != null) {
                    listener.onError(AdError2.LOAD_FAILED)
                }
            }
        }
    }

    /**
     * Returns a fresh adapter of the class that isAdapterOfType accepts for the same adType.
     */
    override fun createAdapter(): MediationAdapter {
        return when (adType) {
            TYPE_INTERSTITIAL -> InterstitialAdapter()
            TYPE_REWARDED -> RewardedAdapter()
            else -> StandardAdapter()
        }
    }

    public override fun pause() {
        // not needed to override
    }

    override fun start() {
        // not needed to override
    }

    public override fun stop() {
        // not needed to override
    }

    /**
     * Banner constructor: the adType is fixed at 2, so every adType branch takes its standard
     * path, and the container is a BannerView.
     */
    constructor(
            container: BannerView,
            context: AdContext,
            requestHelper: AdRequest2,
            eventsListener: AdEventSink) : super(context, requestHelper, eventsListener) {
        adType = 2
        this.container = container
    }

    /**
     * Only adType 0 uses the interstitial path; every other value, including 2, takes the rewarded
     * path and casts the adapter to RewardedAdapter.
     */
    override fun show(context: Context) {
        when (adType) {
            TYPE_INTERSTITIAL -> {
                if (adapter == null) {
                    g0_2.h(null, "MediationInterstitialAdEngine: Error - can't show ad, adapter is not set")
                    return
                }
                // call show for InterstitialAdapter
                try {
                    // When the adapter has no loaded ad yet, show returns silently without
                    // logging.
                    val interstitialAd = (adapter as InterstitialAdapter).ad ?: return
                    interstitialAd.show()
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationInterstitialAdEngine: Error - $t")
                }
            }
            else -> {
                if (adapter == null) {
                    g0_2.h(null, "MediationRewardedAdEngine: Error - can't show ad, adapter is not set")
                    return
                }
                // call show for RewardedAdapter
                try {
                    val interstitialAd = (adapter as RewardedAdapter).ad ?: return
                    interstitialAd.show()
                } catch (t: Throwable) {
                    g0_2.h(null, "MediationRewardedAdEngine: Error - $t")
                }
            }
        }
    }

    /**
     * No constant exists for standard ads, because every other value falls into the else branches.
     */
    companion object {
        private const val TYPE_INTERSTITIAL = 0
        private const val TYPE_REWARDED = 1
    }
}
