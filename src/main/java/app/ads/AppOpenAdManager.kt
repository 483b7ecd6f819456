/*
 * Loads and shows app-open ads for a placement and tracks the current activity. loadAd turns a
 * placement into its admob unit ids from AdConfigCodec, and loadFromUnits tries them in order. On
 * each failure AdUnitFallback moves to the next id, and AppOpenLoadListener stores a loaded ad and
 * its load time. canShowAd decides both reuse and display from that ad, its age, the config and
 * the interstitial manager's disabled flag. showAd, run on ON_START, either shows the cached ad
 * through a mode 0 FullScreenCallback or requests a fresh one for the last placement.
 */
package app.ads
import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent
import app.ads.AdNetworkUnit as AdUnit
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.appopen.AppOpenAd

class AppOpenAdManager(val application: Application) : Application.ActivityLifecycleCallbacks,
    LifecycleObserver {

    companion object {
        var instance: AppOpenAdManager? = null
        /**
         * Set and cleared by the mode 0 FullScreenCallback as the ad shows, fails or is dismissed;
         * while true, showAd reloads instead of showing.
         */
        var isShowingAd = false
    }

    /**
     * Reused by loadFromUnits and shown by showAd while canShowAd holds; nulled on dismissal.
     */
    var appOpenAd: AppOpenAd? = null
    var loadListener: AppOpenLoadListener? = null
    /**
     * Epoch milliseconds of the last successful load, written by AppOpenLoadListener; 0 until
     * then.
     */
    var loadTime: Long = 0

    /**
     * Set by loadAd before the config is checked, so even a placement with no units is remembered;
     * showAd and dismissal reload it.
     */
    var lastPlacement: String? = null
    var adPaused: Boolean = false

    var currentActivity: Activity? = null
    var listener: FullScreenAdListener? = null

    /**
     * A placement id present here makes loadAd fail at once with "Ads is loading".
     */
    val loadingUnitIds = LinkedHashSet<String>()

    init {
        application.registerActivityLifecycleCallbacks(this)
    }

    fun loadAd(unitId: String, callback: ResultCallback?) {
        if (loadingUnitIds.contains(unitId)) {
            callback?.onError(NullPointerException("Ads is loading"))
        } else {
            lastPlacement = unitId
            val manager = AdConfigCodec.getInstance(application)
            var unitIds: List<String> = emptyList()
            val config = manager.getConfig()
            // Only a non-null, enabled config whose adUnitGroups has this placement yields ids;
            // otherwise unitIds stays empty and the callback gets "Ad open does not config".
            if (config != null && manager.isEnabled() && config.adUnitGroups != null && config.adUnitGroups.containsKey(unitId)) {
                val placementUnits = config.adUnitGroups[unitId]
                if (placementUnits != null) {
                    val items = placementUnits
                    // Keeps admob entries in config order, so a group [other x, admob y, admob z]
                    // gives [y, z].
                    val filteredList = items.filter {
                        it.network == "admob"
                    }
                        unitIds =
                        filteredList.mapTo(mutableListOf()) mapUnit@{ unit: AdUnit ->
                            return@mapUnit unit.unitId
                        }
                }
            }

            if (unitIds.isEmpty()) {
                callback?.onError(NullPointerException("Ad open does not config"))
                return
            }
            loadFromUnits(unitIds, callback)
        }

    }

    /**
     * Tries unitIds head first; each failure reaches AdUnitFallback, which removes that id and
     * calls back here, so [a, b] failing twice ends with "No ads found" at the original callback.
     */
    internal fun loadFromUnits(unitIds: List<String>, callback: ResultCallback?) {
        if (unitIds.isEmpty()) {
            callback?.onError(NullPointerException("No ads found"))
            return
        }
        val unitId: String? = unitIds.firstOrNull()
        val resultCallback: ResultCallback =
            AdUnitFallback(callback, unitIds, this, unitId ?: "")
        // A blank head id also goes through the fallback, so [" ", b] moves on to b.
        if (unitId == null || unitId.isBlank()) {
            resultCallback.onError(NullPointerException("No ads found"))
            return
        }
        val nullPointerException =
            NullPointerException("Unit id is null or empty")
        if (unitId == null) {
            resultCallback.onError(nullPointerException)
            return
        }
        // A still-valid cached ad is reported without a new request, passing through the fallback
        // to the caller's callback.
        if (canShowAd()) {
            val ad = this.appOpenAd
            if (ad != null) {
                resultCallback.onSuccess(ad)
            }
        } else {
            val appOpenLoadListener = AppOpenLoadListener(this, resultCallback, unitId)
            this.loadListener = appOpenLoadListener
            val build = AdRequest.Builder().build()
            AppOpenAd.load(
                application,
                unitId,
                build,
                AppOpenAd.APP_OPEN_AD_ORIENTATION_PORTRAIT,
                appOpenLoadListener
            )
        }
    }

    /**
     * True only when an ad is cached, the config is enabled, the ad is under the age limit,
     * interstitial ads are not disabled and adPaused is false.
     */
    fun canShowAd(): Boolean {
        val application = this.application
        var blocked: Boolean
        try {
            var adsManager: AdsManager
            // Creates the AdsManager singleton on first use so its interstitial manager can be
            // read.
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(application)
            }
            val instance = AdsManager.instance!!
            val interstitialManager = instance.getInterstitialManager()
            blocked = if (interstitialManager.adsDisabled) {
                true
            } else {
                // touches the lazy cache so it gets created
                instance.adCacheLazy.value
                false
            }
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(application)
            }
            adsManager =
                AdsManager.instance!!
            adsManager.getRewardManager()
        } catch (e: Exception) {
            e.printStackTrace()
            // An exception while reading AdsManager counts as not blocked, leaving the other
            // checks to decide.
            blocked = false
        }
        val manager = AdConfigCodec.getInstance(application)
        val readyConfig = manager.isEnabled()
        // Example: an ad loaded at loadTime T is still usable at T + 14,399,999 ms and no longer
        // at T + 14,400,000.
        val now = System.currentTimeMillis()
        // a loaded ad is kept for at most 4 hours
        return appOpenAd != null && readyConfig && now - loadTime < 14400000 && !blocked && !adPaused
    }

    /**
     * Whenever display is blocked or an ad is already showing, the call becomes a callback-less
     * reload of lastPlacement.
     */
    fun showAd(activity: Activity?) {
        if (isShowingAd || !canShowAd()) {
            val unitId = lastPlacement
            if (unitId != null) {
                loadAd(unitId, null)
            }
            return
        }
        val callback = FullScreenCallback(0, activity, this)
        appOpenAd?.fullScreenContentCallback = callback
        // The show runs 100 ms later on the main thread; a null activity leaves the callback
        // attached but shows nothing.
        Handler(Looper.getMainLooper()).postDelayed({ if (activity != null) appOpenAd?.show(activity) }, 100)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        currentActivity = activity
    }

    override fun onActivityStarted(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityResumed(activity: Activity) {
        currentActivity = activity
    }

    override fun onActivityPaused(activity: Activity) {}

    override fun onActivityStopped(activity: Activity) {}

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        currentActivity = activity
    }

    override fun onActivityDestroyed(activity: Activity) {
        // Any activity's destruction clears the reference, so until another activity is created,
        // started or resumed, onStart passes null to showAd.
        currentActivity = null       // cleanup
    }

    /**
     * Runs on ON_START of whichever lifecycle this observer is added to.
     */
    @OnLifecycleEvent(Lifecycle.Event.ON_START)
    fun onStart() {
        showAd(this.currentActivity)
    }
}
