/*
 * Dispatches full-screen ad events by a mode set in the constructor: 0 serves AppOpenAdManager, 1
 * an interstitial holder, 2 a rewarded AdLoadListener, and 3 a mediation adapter whose
 * MediationInterstitialListener hears when the ad opens and closes. Each handler casts payload and
 * context to the types its mode expects. App-open events drive AppOpenAdManager.isShowingAd and
 * start the next load on dismissal. Impressions for modes 0 to 2 go to AnalyticsLogger under
 * ad_impression_ plus the ad kind.
 */
package app.ads
import android.app.Activity
import android.util.Log
import app.analytics.AnalyticsLogger
import app.interstitial.InterstitialHolder
import com.google.ads.mediation.AbstractAdViewAdapter
import com.google.android.gms.ads.AdError
import com.google.android.gms.ads.FullScreenContentCallback
import com.google.android.gms.ads.mediation.MediationInterstitialListener

class FullScreenCallback : FullScreenContentCallback {

    private val mode: Int
    private val context: Any?
    private val payload: Any?

    /** Mode 0: app open admob callback with an [AppOpenAdManager]; mode 2: rewarded callback with an [AdLoadListener] */
    constructor(mode: Int, activity: Activity?, payload: Any?) {
        this.mode = mode
        this.context = activity
        this.payload = payload
    }

    /** Interstitial admob callback */
    constructor(holder: InterstitialHolder, activity: Activity) {
        this.mode = 1
        this.context = activity
        this.payload = holder
    }

    /** Mediation interstitial adapter callback */
    constructor(owner: AbstractAdViewAdapter, sub: MediationInterstitialListener) {
        this.mode = 3
        // In mode 3 the context slot holds the adapter rather than an activity, and only the
        // mediation branches read it.
        this.context = owner
        this.payload = sub
    }

    override fun onAdDismissedFullScreenContent() {
        when (mode) {
            0 -> {
                val manager = payload as AppOpenAdManager
                // Nulling the ad before loadAd keeps canShowAd from reporting the dismissed ad, so
                // a new one is requested for the last placement.
                manager.appOpenAd = null
                AppOpenAdManager.isShowingAd = false
                val placement = manager.lastPlacement
                if (placement != null) {
                    manager.loadAd(placement, null)
                }
                manager.listener?.onDismissed(AdNetworkType.ADMOB)
            }
            1 -> {
                val holder = payload as InterstitialHolder
                Log.d("AdmobInterstitial", "AdmobInterstitialAdvertisement onAdDismissedFullScreenContent ${holder.tag}")
                super.onAdDismissedFullScreenContent()
                holder.listener?.onDismissed(AdNetworkType.ADMOB)
            }
            2 -> {
                super.onAdDismissedFullScreenContent()
                val rewardedListener = payload as AdLoadListener?
                if (rewardedListener != null) {
                    // On close the rewarded listener gets its stored ad back through onAdLoaded,
                    // or onAdFailed when it has none.
                    val ad = rewardedListener.ad
                    if (ad != null) {
                        rewardedListener.onAdLoaded(ad)
                    } else {
                        rewardedListener.onAdFailed("")
                    }
                }
            }
            else -> {
                // Every mode outside 0 to 2 lands here, so this branch requires a
                // MediationInterstitialListener payload and an AbstractAdViewAdapter context.
                val sub = payload as MediationInterstitialListener
                val owner = context as AbstractAdViewAdapter
                sub.onAdClosed(owner)
            }
        }
    }

    override fun onAdFailedToShowFullScreenContent(adError: AdError) {
        when (mode) {
            0 -> {
                val manager = payload as AppOpenAdManager
                manager.listener?.onFailed(adError.message)
                // The cached app-open ad is kept after a show failure, so a later showAd can try
                // it again.
                AppOpenAdManager.isShowingAd = false
            }
            1 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val holder = payload as InterstitialHolder
                Log.d("AdmobInterstitial", "AdmobInterstitialAdvertisement onAdFailedToShowFullScreenContent ${holder.tag}")
                holder.listener?.onFailed(adError.message)
            }
            2 -> {
                super.onAdFailedToShowFullScreenContent(adError)
                val rewardedListener = payload as AdLoadListener?
                rewardedListener?.onAdFailed(adError.message)
            }
            else -> {
                // A show failure in the mediation mode reaches no mediation listener; only the
                // default callback runs.
                super.onAdFailedToShowFullScreenContent(adError)
            }
        }
    }

    override fun onAdImpression() {
        when (mode) {
            0 -> {
                super.onAdImpression()
                // A null activity skips logging here, while modes 1 and 2 cast without a null
                // check.
                val activity = context as Activity?
                if (activity != null) {
                    val event = "ad_impression_" + "open"
                    AnalyticsLogger.logEvent(activity, event, null, 12)
                    Log.d("TAG::", "AdImpression logAdImpression: $event")
                }
            }
            1 -> {
                super.onAdImpression()
                val activity = context as Activity
                val event = "ad_impression_" + "interstitial"
                AnalyticsLogger.logEvent(activity, event, null, 12)
                Log.d("TAG::", "AdImpression logAdImpression: $event")
            }
            2 -> {
                super.onAdImpression()
                val activity = context as Activity
                val event = "ad_impression_" + "rewarded"
                AnalyticsLogger.logEvent(activity, event, null, 12)
                Log.d("TAG::", "AdImpression logAdImpression: $event")
            }
            else -> {
                // Mediation impressions are not sent to AnalyticsLogger.
                super.onAdImpression()
            }
        }
    }

    override fun onAdShowedFullScreenContent() {
        when (mode) {
            0 -> {
                // Set before the listener runs, so a showAd call during the show only reloads.
                AppOpenAdManager.isShowingAd = true
                val manager = payload as AppOpenAdManager
                manager.listener?.onShown(AdNetworkType.ADMOB)
            }
            1 -> {
                super.onAdShowedFullScreenContent()
                val holder = payload as InterstitialHolder
                Log.d("AdmobInterstitial", "AdmobInterstitialAdvertisement onAdShowedFullScreenContent ${holder.tag}")
                holder.listener?.onShown(AdNetworkType.ADMOB)
                // Drops the holder's ad once it is showing.
                holder.ad = null
            }
            2 -> {
                super.onAdShowedFullScreenContent()
                val rewardedListener = payload as AdLoadListener?
                rewardedListener?.onStart()
            }
            else -> {
                val sub = payload as MediationInterstitialListener
                val owner = context as AbstractAdViewAdapter
                // Reports the open to the mediation listener with the adapter as its source.
                sub.onAdOpened(owner)
            }
        }
    }
}
