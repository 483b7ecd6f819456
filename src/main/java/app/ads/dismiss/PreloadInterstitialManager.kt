/*
 * Shows interstitial ads for named placements from the stored ad config, keeping loaded ads in
 * adPools keyed by unit id and in-flight unit ids in loadingUnits. Loading runs loadAd, then
 * loadAdUnit, then the ad's own load with an InterstitialLoadCallback. Showing either walks a
 * placement's enabled unit keys through a DispatchQueue and AdShowHandler inside the activity's
 * lifecycleScope, or goes through showAd. showAd falls back from a pooled interstitial to a native
 * backup (splash only) or to the backup interstitial. The callback objects created here receive
 * this manager, so the pool, loading set and lastShownTime are shared with them.
 */
package app.ads.dismiss

import android.app.Activity
import android.content.Context
import android.util.Log
import androidx.appcompat.widget.NativeAdPool
import app.ads.AdConfigCodec
import androidx.fragment.app.FragmentActivity as BaseActivity
import androidx.lifecycle.lifecycleScope
import app.ads.AdmobInterstitial
import app.ads.AdsManager
import app.ads.PlacementAdRequest
import app.ads.ActionRunnable
import app.ads.AdConfigManager
import app.ads.FullScreenLoadListener as AdLoadCallback
import app.ads.AdNetworkUnit as AdUnit
import app.ads.InterstitialAd
import app.ads.DelayedTask
import app.dispatch.DispatchQueue
import kotlinx.coroutines.launch
import java.util.ArrayList
import java.util.HashMap
import java.util.LinkedHashSet

class PreloadInterstitialManager(context: Context) {
    /** Set while a full-screen native stands in for an interstitial. */
    var interstitialDismissed = false
    var adsDisabled = false

    /**
     * Fetched once at construction. loadAd and showBackupInterstitial read through it, while the
     * other methods call AdConfigCodec.getInstance(activity) on every call.
     */
    val configStore: AdConfigManager = AdConfigCodec.getInstance(context)

    /**
     * Epoch milliseconds of the last show. At 0, nowMs - lastShownTime is huge, so the first
     * interval check never blocks.
     */
    var lastShownTime: Long = 0
    /**
     * Keyed by the unit id (unitConfig.id), not by the placement or item key. A present key makes
     * loadAd skip loading and makes showAd use that ad.
     */
    val adPools = HashMap<String, InterstitialAd>()
    /**
     * Unit ids with a load in progress, in insertion order. loadAd rejects any id already here, so
     * one id never has two concurrent loads.
     */
    val loadingUnits = LinkedHashSet<String>()

    var adReady = false
    /**
     * Empty means no backup unit is set. showBackupInterstitial then takes its else branch, which
     * still calls loadAd with this key; loadAd returns early unless the config has a unit under
     * it.
     */
    var backupUnitKey = ""

    /**
     * Shows a placement's ads in priority order only if the global min interval has passed. Every
     * early exit runs onComplete once. Otherwise completion is left to drainLoadingOverlay and the
     * handlers it drives.
     */
    fun showAllAdsSequentially(
        activity: Activity, key: String, onComplete: DelayedTask
    ) {
        Log.d("showAllAdsSequentially", "show $key")
        // Config is read fresh on every call, and each later lookup falls back to a default when
        // any level of it is null.
        val config = AdConfigCodec.getInstance(activity).getConfig()
        val placemnet = config?.placements
        val units = config?.adUnits

        val placement = placemnet?.get(key)

        // Preload defaults to off. The loop interval defaults to 1 second, and intervalSeconds 3
        // gives 3000 ms.
        val configLoopPreload = placement?.placementSettings?.preload ?: false
        val intervalShowInLoopMs =
            (placement?.placementSettings?.intervalSeconds ?: 1) * 1000L


        // lifecycleScope needs a FragmentActivity, so any other Activity just completes and
        // returns.
        val contextX =
            if (activity is BaseActivity) activity else return onComplete.run()


        val placementKeys = placement?.adUnitKeys
        // Keeps only placement keys whose unit config exists and is enabled, in their configured
        // order. For example, [a, b, c] with b disabled gives [a, c].
        val availableKeys: ArrayList<String> = if (placementKeys != null) {
            val allKeys = ArrayList<String>()
            placementKeys.forEach { unitKey ->
                val unitConfig = units?.get(unitKey)
                if (unitConfig != null && unitConfig.enabled) {
                    allKeys.add(unitKey)
                }
            }
            ArrayList(allKeys)
        } else {
            ArrayList()
        }

        // The global interval defaults to 30 s. A show 10 s ago gives 10000 < 30000, so the call
        // completes without showing.
        val intervalShowMs = (config?.settings?.interval ?: 30) * 1000L
        val nowMs = System.currentTimeMillis()
        val lastTimeShowDiffDelay = nowMs - lastShownTime
        val lessThanMinIntervalShow = lastTimeShowDiffDelay < intervalShowMs

        // The interval check runs before the empty-list and enable checks, so a recent show ends
        // the call even for a disabled placement.
        if (lessThanMinIntervalShow) {
            onComplete.run()
            return
        }

        if (availableKeys.isEmpty()) {
            onComplete.run()
            return
        }

        // With a single enabled key, firstKey and lastKey are the same key.
        val firstKey = availableKeys.first()
        val lastKey = availableKeys.last()
        val actionRunnable = ActionRunnable(onComplete)

        // The trailing 0 separates this path from showAllAdsDirect, which passes 1. The handler
        // gets both the ActionRunnable wrapper and the raw onComplete.
        val showDelegate = AdShowHandler(
            firstKey,
            availableKeys,
            this,
            activity,
            actionRunnable,
            lastKey,
            key,
            onComplete,
            0
        )

        val uLoader = DispatchQueue(
            contextX, availableKeys, showDelegate
        )


        val enable = placement?.placementSettings?.enabled ?: false
        val enableNative = AdConfigCodec.getInstance(activity).isEnabled()


        // The global switch is checked first, then the placement's own flag. The coroutine starts
        // only when both are true.
        when {
            !enableNative -> onComplete.run()

            !enable -> onComplete.run()

            else -> {
                // The work is tied to the activity's lifecycle, and the handler is tagged 0 for
                // this path.
                contextX.lifecycleScope.launch(CoroutineErrorHandler(0)) {
                    drainLoadingOverlay(
                        availableKeys, onComplete, configLoopPreload,
                        intervalShowInLoopMs, activity, uLoader
                    )
                }
            }
        }
    }

    /**
     * Same filtering and setup as showAllAdsSequentially, but with no lastShownTime check. It
     * passes mode 1 to AdShowHandler and drains through drainLoadingOverlayTimed.
     */
    fun showAllAdsDirect(
        activity: Activity, key: String, onComplete: DelayedTask
    ) {
        Log.d("showAllAdsSequentiallyDirect", "show $key")

        val config = AdConfigCodec.getInstance(activity).getConfig()
        val placemnet = config?.placements
        val units = config?.adUnits

        val placement = placemnet?.get(key)

        val configLoopPreload = placement?.placementSettings?.preload ?: false
        val intervalShowInLoopMs =
            (placement?.placementSettings?.intervalSeconds ?: 1) * 1000L


        val contextX =
            if (activity is BaseActivity) activity else return onComplete.run()


        val placementKeys = placement?.adUnitKeys
        val keyWithOderPriority: ArrayList<String> = if (placementKeys != null) {
            val enabledKeys = ArrayList<String>()
            placementKeys.forEach { unitKey ->
                val unitConfig = units?.get(unitKey)
                if (unitConfig != null && unitConfig.enabled) {
                    enabledKeys.add(unitKey)
                }
            }
            ArrayList(enabledKeys)
        } else {
            ArrayList()
        }

        // An empty list here means the placement is missing, has no keys, or has no enabled units.
        if (keyWithOderPriority.isEmpty()) {
            onComplete.run()
            return
        }

        val firstKey = keyWithOderPriority.first()
        val lastKey = keyWithOderPriority.last()
        val actionRunnable = ActionRunnable(onComplete)

        val showDelegate = AdShowHandler(
            firstKey,
            keyWithOderPriority,
            this,
            activity,
            actionRunnable,
            lastKey,
            key,
            onComplete,
            1
        )

        val uLoader = DispatchQueue(
            contextX,
            keyWithOderPriority,
            showDelegate
        )


        val enable = placement?.placementSettings?.enabled ?: false
        val enableNative = AdConfigCodec.getInstance(activity).isEnabled()

        when {

            !enableNative -> {onComplete.run()}

            !enable -> {onComplete.run()}


            else -> {
                // The error handler is tagged 1 so its failures are told apart from the sequential
                // path.
                contextX.lifecycleScope.launch(CoroutineErrorHandler(1)) {
                    drainLoadingOverlayTimed(
                        keyWithOderPriority, onComplete, configLoopPreload,
                        intervalShowInLoopMs, activity, uLoader
                    )
                }
            }
        }
    }

    /**
     * Needs two config sources. The activity's config supplies the unit's enabled flag and id, and
     * configStore supplies the global switch and the unit groups. The callback runs on every
     * rejection, so callers are not left waiting.
     */
    fun loadAd(activity: Activity, adItemKey: String, callback: Runnable?) {
        Log.d("VeltelixPreloadInterstitial", "load $adItemKey")

        val config = AdConfigCodec.getInstance(activity).getConfig()
        val unitConfig = config?.adUnits?.get(adItemKey)

        val enableNative = unitConfig?.enabled ?: false
        // The unit id becomes the key for the group lookup, adPools and loadingUnits.
        val adKey = unitConfig?.id ?: ""

        if (!enableNative || adKey.isEmpty()) {
            Log.d("VeltelixPreloadInterstitial", "load: $adItemKey AdItem not Enable")
            callback?.run()
            return
        }

        val storedConfig = configStore.getConfig()
        // configStore's global switch can stop loading even when the unit itself is enabled.
        if (storedConfig == null || !configStore.isEnabled()) {
            callback?.run()
            return
        }

        var unitList: List<AdUnit>? = null
        val adUnitLists = storedConfig.adUnitGroups
        // The group list is looked up by unit id. The !! holds because containsKey was just
        // checked on the same map.
        if (adKey.isNotEmpty() && adUnitLists != null && adUnitLists.containsKey(adKey)) {
            unitList = adUnitLists[adKey]!!
        }
        if (unitList == null) {
            Log.d("VeltelixPreloadInterstitial", "load: $adItemKey - empty collection ")
            callback?.run()
            return
        }

        // The copy is what loadAdUnit and its callback receive, separate from the list stored in
        // the config.
        val copy = ArrayList(unitList)
        if (copy.isEmpty()) {
            Log.d("VeltelixPreloadInterstitial", "load: $adItemKey - empty units ")
            callback?.run()
            return
        }

        // An already pooled unit is not reloaded, so the pooled ad stays until removed elsewhere.
        if (adPools.containsKey(adKey)) {
            Log.d("VeltelixPreloadInterstitial", "load: $adItemKey - pools containsKey ")
            callback?.run()
            return
        }

        if (loadingUnits.contains(adKey)) {
            Log.d(
                "VeltelixPreloadInterstitial",
                "load: $adItemKey has unit ${adKey} - Reject loading already in progress "
            )
            callback?.run()
            return
        }

        // PreloadInterstitialCallback gets the unit id, this manager and the caller's callback.
        loadAdUnit(
            activity,
            adKey,
            copy,
            PreloadInterstitialCallback(adKey, this, callback)
        )
    }

    /**
     * Loads the first enabled unit of a group and reports failure through callback.onFailed when
     * none can be built.
     */
    fun loadAdUnit(
        activity: Activity,
        adKey: String,
        units: List<AdUnit>?,
        callback: AdLoadCallback?
    ) {
        var ad: InterstitialAd? = null
        // For [u1 disabled, u2 enabled, u3 enabled], u2 is chosen and u3 is not tried here.
        val adItem = units?.firstOrNull { it.enabled }
        if (adItem == null) {
            callback?.onFailed("load ads error, ad was not configured")
            return
        }
        val unitId = adItem.unitId
        // Only the "admob" network builds an ad; any other network leaves ad null and fails below.
        when(adItem.network) {
            "admob" -> {
                ad = AdmobInterstitial(unitId)
            }

            else -> {}
        }

        if (ad == null) {
            callback?.onFailed("load ads error, Ad was not configured")
            return
        }

        // The id is marked as loading before load starts, so a loadAd call during the load is
        // rejected.
        if (!loadingUnits.contains(adKey)) {
            loadingUnits.add(adKey)
            Log.d("VeltelixPreloadInterstitial", "loadAdsByUnitKey: add $adKey to loading queue")
        }

        // units!! cannot throw here, because a non-null adItem came from units. The callback
        // receives the whole list and the chosen item.
        ad.load(activity, InterstitialLoadCallback(
            callback, activity, this, ArrayList(units!!), adItem, adKey
        ))
    }



    /**
     * When ads are globally disabled, only onAdFinished runs. When the item is disabled or has no
     * id, onAdDismiss runs first and then onAdFinished.
     */
    fun showAd(
        activity: Activity, adItemKey: String, fallbackRandomId: String?,
        shouldCheckInterval: Boolean,
        onAdFinished: Runnable?, onAdDismiss: () -> Unit
    ) {
        Log.d("InterstitialAds", "show $adItemKey")
        val config = AdConfigCodec.getInstance(activity).getConfig()
        val item = config?.adUnits?.get(adItemKey)

        val enableNative = AdConfigCodec.getInstance(activity).isEnabled()
        val enable = item?.enabled ?: false
        val unitKey = item?.id ?: ""

        if (!enableNative) {
            onAdFinished?.run()
            return
        }

        if (!enable || unitKey.isEmpty()) {
            onAdDismiss.invoke()
            onAdFinished?.run()
            return
        }

        // AdsManager is created lazily as a shared instance on first use, here and in every native
        // method below.
        if (AdsManager.instance == null) {
            AdsManager.instance = AdsManager(activity)
        }
        val manager = AdsManager.instance!!
        // Read up front but used only by the splash branch.
        val nativeBackupLoaded = AdsManager.isLoaded(manager, null, "native_backup", 1)
        val loaded = adPools
        Log.d("VeltelixPreloadInterstitial", "adsPool : $loaded")


        when {
            // A pooled ad is shown with an InterstitialContentCallback carrying both callbacks,
            // the fallback id and the interval flag.
            loaded.containsKey(unitKey) -> {
                Log.d("VeltelixPreloadInterstitial", "show: adsPool contain key $unitKey ")
                val wrapper = loaded[unitKey]

                // A null value under a present key ends the call as finished.
                val closeHandler = wrapper ?: run {
                    onAdFinished?.run(); return
                }
                closeHandler.show(
                    activity, InterstitialContentCallback(
                        onAdDismiss, this, fallbackRandomId, activity, adItemKey, onAdFinished, unitKey, shouldCheckInterval
                    )
                )
            }

            // Only "splash" uses the native backup, shown under the "splash_native_backup" key.
            adItemKey == "splash" && nativeBackupLoaded -> {
                Log.d("VeltelixPreloadInterstitial", "showNativeBackup: ")
                showNativeInterstitial(activity, "splash_native_backup", onAdFinished, onAdDismiss)
            }

            else -> {
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(activity)
                }
                val cached = AdsManager.instance!!.hasCachedAd(adItemKey)

                val enableBackup = AdConfigCodec.getInstance(activity).getConfig()?.adUnits?.get(adItemKey)?.enabled ?: false

                // Splash never reaches the backup interstitial; without a pooled ad or native
                // backup it just finishes.
                val shouldLoadBackup = (cached || enableBackup) && adItemKey != "splash"

                if (shouldLoadBackup) {
                    Log.d("VeltelixPreloadInterstitial", "showBackup: ")
                    // A reload of this item starts before the backup is shown, so its pool entry
                    // can be refilled.
                    if (shouldCheckInterval) {
                        loadAd(activity, adItemKey, null)
                    }
                    showBackupInterstitial(activity, onAdFinished, onAdDismiss)
                } else {
                    onAdFinished?.run()
                }
            }
        }
    }

    /**
     * Shows the pooled backup ad only when backupUnitKey is pooled, the global interval has passed
     * and the activity is a FragmentActivity. Each failure goes to AdDismissHandler.onAdError.
     */
    fun showBackupInterstitial( activity: Activity, onAdShowed: Runnable?, onAdDismiss: () -> Unit
    ) {
        val callback = AdDismissHandler(activity, this, onAdShowed, onAdDismiss)

        Log.d("InterstitialAds", "showBackupInterstitialInNeed")

        val context = if (activity is BaseActivity) activity else null

        val pool = adPools

        when {
            backupUnitKey.isNotEmpty() && pool.containsKey(backupUnitKey) -> {
                Log.d("InterstitialAds", "showBackupInterstitialInNeed success $backupUnitKey")

                val closeHandler = pool[backupUnitKey]

                val innerClosure = closeHandler ?: run {
                    callback.onAdError("No ad loaded")
                    return
                }


                // The interval is taken from configStore. At the default of 30, a show 5 s ago
                // gives 5000 < 30000, so it is rejected.
                val config = configStore.getConfig()
                val intervalShowMs = (config?.settings?.interval ?: 30) * 1000L

                val nowMs = System.currentTimeMillis()
                val lastTimeShowDiffDelay = nowMs - lastShownTime
                val lessThanMinIntervalShow = lastTimeShowDiffDelay < intervalShowMs

                if (lessThanMinIntervalShow) {
                    callback.onAdError("Interval does not matches")
                    return
                }

                if (context == null) {
                    callback.onAdError("Activity is not a BaseActivity")
                    return
                }

                // The show runs inside the activity's lifecycleScope, tagged 2.
                context.lifecycleScope.launch(CoroutineErrorHandler(2)) {
                    innerClosure.show(activity, callback)
                }
            }

            else -> {
                // Reports the miss, then starts a load for the backup key for next time.
                callback.onAdError("No ad loaded")
                loadAd(activity, backupUnitKey, null)
            }
        }
    }

    /**
     * Shows a loaded native if there is one. Otherwise it starts loads for the item and for
     * "native_backup" and finishes at once, without waiting for either load.
     */
    fun showNativeInterstitial(
        activity: Activity, adItem: String, onAdFinished: Runnable?, onAdDismiss: () -> Unit
    ) {
        Log.d("NativeInterstitialAds", "showNativeInterstitial $adItem")

        when {
            isNativeLoaded(activity, adItem) -> {
                // showNativePlacement re-checks availability with its own rules and may still only
                // run onAdFinished.
                showNativePlacement(activity, adItem, onAdFinished, onAdDismiss)
            }

            else -> {
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(activity)
                }
                val manager = AdsManager.instance!!
                val loader: NativeAdPool = manager.nativeAdLoader
                loader.load(activity, null, adItem, null)
                loader.load(activity, "native_backup", null, null)
                onAdFinished?.run()
            }
        }
    }

    /**
     * The native shows when its unit is enabled and either the placement's native or the
     * "native_backup" one is loaded. In every other case only onAdFinished runs.
     */
    fun showNativePlacement(
        activity: Activity, placement: String?, onAdFinished: Runnable?,
        onAdDismiss: () -> Unit
    ) {
        val request = PlacementAdRequest(activity, placement)
        Log.d("TAG::", "placementKey : $placement")
        val context = request.context
        val configManager = AdConfigCodec.getInstance(context)
        // Config is looked up by the request's placementKey, not by the raw placement argument.
        val placementKey = request.placementKey

        val funcKey = configManager.getConfig()?.adUnits?.get(placementKey)
        val enableModule = funcKey != null && funcKey.enabled

        val isLoaded: Boolean
        if (enableModule) {
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(context)
            }
            val manager = AdsManager.instance!!
            var shouldShow = true
            // The backup counts only when "native_backup" exists in the config. Its isLoaded call
            // passes the key in the other argument position and the flag 2.
            if (!AdsManager.isLoaded(manager, null, placementKey, 1)) {
                val backupFuncKey = configManager.getConfig()?.adUnits?.get("native_backup")
                if (backupFuncKey != null) {
                    if (AdsManager.instance == null) {
                        AdsManager.instance = AdsManager(context)
                    }
                    val backupManager = AdsManager.instance!!
                    shouldShow = AdsManager.isLoaded(backupManager, "native_backup", null, 2)
                } else {
                    shouldShow = false
                }
            }
            isLoaded = shouldShow
        } else {
            isLoaded = false
        }

        if (isLoaded) {
            request.show(
                activity, AdDismissHandler(
                    activity, this, onAdFinished, onAdDismiss
                )
            )
        } else {
            onAdFinished?.run()
        }


    }

    companion object {

        /**
         * True only when ads are globally enabled and the unit exists, is not disabled and has a
         * non-empty id. It also needs the unit's own native or the "native_backup" native to be
         * loaded.
         */
        @JvmStatic
        fun isNativeLoaded(activity: Activity, adItem: String?): Boolean {
            Log.d("TAG::", "check native loaded : $adItem")

            val config = AdConfigCodec.getInstance(activity)
            val configEnabled = config.isEnabled()
            if (!configEnabled) {
                return false
            } else {
                val funcKey = config.getConfig()?.adUnits?.get(adItem)
                val adKey = funcKey?.id ?: ""
                val funcEnabled = funcKey?.enabled

                // funcEnabled is null only when funcKey is null, which is already excluded, so
                // this tests the unit's flag.
                val enabled = funcKey != null && funcEnabled != false && adKey.isNotEmpty()
                if (!enabled) {
                    return false
                } else {
                    if (AdsManager.instance == null) {
                        AdsManager.instance = AdsManager(activity)
                    }
                    val validPrimary = AdsManager.isLoaded(AdsManager.instance!!, null, adItem, 1)
                    if (validPrimary) return true else {
                        // Fall back to the shared native backup placement
                        val backupFuncKey = config.getConfig()?.adUnits?.get("native_backup")
                        val isBackupNativeValid = backupFuncKey != null
                        if (!isBackupNativeValid) return false
                        else {
                            if (AdsManager.instance == null) {
                                AdsManager.instance = AdsManager(activity)
                            }
                            val validBackup = AdsManager.isLoaded(
                                AdsManager.instance!!, null, "native_backup", 1
                            )
                            return validBackup
                        }
                    }
                }
            }
        }
    }

}
