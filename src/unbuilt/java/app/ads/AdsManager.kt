/*
 * Coordinates ad loading and showing around one remote ad configuration read through OpenAdLoader.
 * Most methods resolve a placement the same way. The placement's adUnitKeys are filtered to those
 * whose adUnits entry is enabled, and the first key's id is taken. adUnitGroups then maps that id
 * to the network units to load. On the splash path, showSplash preloads the placement, picks a
 * loader by getAdType and hands it a SplashLoadedRunnable; showAppOpenAd later shows the matching
 * ad or runs splashCallback so the splash can finish. loadAds is the shared preload step that
 * banner, native and splash calls end with.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.TextView
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.ProcessLifecycleOwner
import appopen.InterstitialShowListener
import banner.BannerAdLoader
import com.veltelix.ads.NativeAdView
import com.facebook.shimmer.ShimmerFrameLayout
import com.google.android.ump.ConsentDebugSettings
import com.google.android.ump.ConsentInformation
import com.google.android.ump.ConsentRequestParameters
import com.google.android.ump.UserMessagingPlatform
import com.torvetro.shotgun.prank.sounds.R
import com.ironsource.sdk.controller.a0_2
import config.AdNetworkUnit
import config.AdType
import app.ads.OpenAdLoader
import app.ads.dismiss.PreloadInterstitialManager
import nativeads.FullscreenNativeLoader
import prefs.AdPreferences
import reward.RewardedAdHolder
import splashads.OpenAdLoadCallback
import userreward.UserRewardListener
import java.util.concurrent.atomic.AtomicBoolean

/**
 * Central entry point for splash, banner, native, interstitial, rewarded and app-open ads. Most
 * managers are created lazily on first use, and each call reads placement and unit settings from
 * the remote ad config.
 */
class AdsManager(context: Context) {
    /**
     * Run when the splash flow has no ad to show, and handed to the show callbacks otherwise.
     */
    var splashCallback: SplashDoneRunnable? = null

    var showingSplash = false

    /**
     * Created on the first getInterstitialManager call, which hasCachedAd and loadAds also make.
     */
    val interstitialLazy: Lazy<PreloadInterstitialManager> = lazy { PreloadInterstitialManager(context) }

    /**
     * Its cache map is keyed by placement name and consulted before interstitial work in
     * hasCachedAd and showSplash.
     */
    val adCacheLazy: Lazy<ResultCache>

    /**
     * Built eagerly and shared. BannerAdLoader and FullscreenNativeLoader receive it in init, and
     * native preloads and isLoaded checks go through it.
     */
    val nativeAdLoader: androidx.appcompat.widget.NativeAdPool

    val bannerLoader: BannerAdLoader

    val rewardLazy: Lazy<RewardAdManager>

    val interRewardLazy: Lazy<InterstitialCache>

    val consentLazy: Lazy<ConsentUtils>

    /**
     * Placements whose preload has started. loadAds adds keys, and nothing in this class removes
     * them.
     */
    val loadedPlacements: MutableSet<String>

    val adPreferences: AdPreferences

    /**
     * Becomes true as the last step of init.
     */
    var initialized: Boolean

    init {
        // Forced at once below, so one AdPlacementManager goes to both loaders. loadBanner later
        // casts the banner loader's pool back to this type.
        val placementLazy = lazy { AdPlacementManager(context) }
        adCacheLazy = lazy { ResultCache(context) }
        nativeAdLoader = androidx.appcompat.widget.NativeAdPool(context)
        bannerLoader = BannerAdLoader(nativeAdLoader, placementLazy.value)
        FullscreenNativeLoader(nativeAdLoader, placementLazy.value)
        rewardLazy = lazy { RewardAdManager(context) }
        interRewardLazy = lazy { InterstitialCache(context) }
        consentLazy = lazy { ConsentUtils() }
        loadedPlacements = LinkedHashSet()

        // Double-checked creation of the shared preferences singleton
        var preferences = AdPreferences.instance
        if (preferences == null) {
            synchronized(AdPreferences) {
                preferences = AdPreferences.instance
                if (preferences == null) {
                    // The application context is stored so the process-wide singleton does not
                    // keep an Activity alive.
                    val created = AdPreferences(context.applicationContext)
                    AdPreferences.instance = created
                    preferences = created
                }
            }
        }
        // Both branches above assign preferences, so this assertion does not throw.
        adPreferences = preferences!!
        initialized = true
    }

    fun canRequestAds(activity: Activity): Boolean {
        // Evaluated only to create ConsentUtils on first use. The values 1 and 3 are the UMP
        // ConsentStatus codes NOT_REQUIRED and OBTAINED, so ads are allowed when consent is not
        // needed or was given; UNKNOWN and REQUIRED give false.
        consentLazy.value
        val status = UserMessagingPlatform.getConsentInformation(activity).consentStatus
        return status == 1 || status == 3
    }

    fun handleInterstitial(activity: FragmentActivity) {
        // Only an interstitial splash registers the app-open observer here.
        if (getAdType(activity) == AdType.INTERSTITIAL) {
            // skipShowOnStart is raised around addObserver because registering an observer replays
            // lifecycle events up to the current state. Without it that replayed start could show
            // an app-open ad at once. It is lowered again after registration so later foreground
            // returns can show.
            OpenAdManager.getInstance(activity).appOpenAdLazy.value.skipShowOnStart = true
            // getInstance is called and its result dropped before AppOpenAdManager.instance is
            // read with !!. The same pairing precedes every read of that instance in this class.
            OpenAdManager.getInstance(activity)
            val adManager = AppOpenAdManager.instance!!
            ProcessLifecycleOwner.get().lifecycle.addObserver(adManager)
            OpenAdManager.getInstance(activity).appOpenAdLazy.value.skipShowOnStart = false
        }
    }

    fun getInterstitialManager(): PreloadInterstitialManager {
        return interstitialLazy.value
    }

    fun getRewardManager(): RewardAdManager {
        return rewardLazy.value
    }

    fun hasCachedAd(configKey: String): Boolean {
        // For example, if adUnits maps splash to an entry whose id is X, hasCachedAd("splash") is
        // true only while adPools holds X.
        val preloadManager = getInterstitialManager()
        val configStore = preloadManager.configStore
        configStore.getConfig()
        val adUnits = configStore.getConfig()?.adUnits
        val adPools = preloadManager.adPools
        val unitId = adUnits?.get(configKey)?.id

        // A missing unit id is looked up as "". The method answers true only when the resolved
        // unit is in the preload pool, whatever the cache holds.
        if (!adPools.containsKey(unitId ?: "")) {
            val cache = adCacheLazy.value.cache
            if (cache.containsKey(configKey)) {
                a0_2.s(cache[configKey])
            }
            return false
        }
        return true
    }

    /**
     * Every path that does not return early ends in loadAds for the placement, so a banner request
     * also starts the placement's preloads.
     */
    fun loadBanner(
        activity: FragmentActivity,
        container: ViewGroup,
        placementKey: String,
        listener: BannerAdListener?
    ) {
        val loader = bannerLoader

        val adConfigs = OpenAdLoader.instance(activity).getConfig()?.placements
        val adUnitMapping = OpenAdLoader.instance(activity).getConfig()?.adUnits

        val configEntry = adConfigs?.get(placementKey)

        val adUnits = configEntry?.adUnitKeys
        val enabledAdUnits = if (configEntry != null && adUnits != null) {
            // Keeps the keys whose adUnits entry exists and is enabled, in config order. With keys
            // b1 and b2 and b1 disabled, b2 is used.
            adUnits.filter { adUnitMapping?.get(it)?.enabled == true }.toMutableList()
        } else {
            ArrayList<String>()
        }
        // An empty list turns into the string "null", which is then used as a lookup key. Unless
        // the mapping holds that key, adUnitData is null and unitId stays empty, so the banner
        // reports failure.
        val adUnitId = enabledAdUnits.firstOrNull().toString()
        val adUnitData = adUnitMapping?.get(adUnitId)
        val placementEnabled = configEntry?.placementSettings?.enabled ?: false
        val unitId = adUnitData?.id ?: ""

        // This needs both the placement switch and a resolved unit id. Otherwise only the listener
        // hears of the failure, and the container's visibility is left as it was.
        if (placementEnabled && unitId.isNotEmpty()) {
            Log.d("TAG::", "loadAndShowBanner: $unitId")

            val cfg = OpenAdLoader.instance(activity).getConfig()
            // The global ad switch and a loaded config gate the rest. If either is missing, the
            // container is hidden.
            if (OpenAdLoader.instance(activity).isEnabled() && cfg != null) {
                val groups = cfg.adUnitGroups
                val unitGroup: List<AdNetworkUnit>? =
                    if (unitId.isNotEmpty() && groups != null && groups.containsKey(unitId)) {
                        groups[unitId]!!
                    } else null

                // The unit id must have a network group in adUnitGroups.
                if (unitGroup == null) {
                    container.visibility = View.GONE
                    listener?.onAdFailed()
                } else {
                    val list = ArrayList<AdNetworkUnit>()
                    list.addAll(unitGroup)
                    // At least one network unit in the group must be enabled, or the container is
                    // hidden and failure is reported.
                    if (list.isNotEmpty() && list.any { item -> item.enabled }) {
                        val bannerConfig = cfg.settings
                        // Preloaded banners are taken from the pool, except on the splash screen
                        if ((bannerConfig != null && bannerConfig.preloadBanner) && placementKey != "banner_splash") {
                            // The pooled path repeats the placement lookup before reading the
                            // pool.
                            val pool = loader.bannerPool as AdPlacementManager
                            val poolConfigs = OpenAdLoader.instance(activity).getConfig()?.placements
                            val poolUnitMapping = OpenAdLoader.instance(activity).getConfig()?.adUnits
                            val poolEntry = poolConfigs?.get(placementKey)

                            val poolUnits = poolEntry?.adUnitKeys
                            val poolEnabledUnits = if (poolEntry != null && poolUnits != null) {
                                poolUnits.filter { poolUnitMapping?.get(it)?.enabled == true }.toMutableList()
                            } else {
                                ArrayList<String>()
                            }
                            val poolUnitKey = poolEnabledUnits.first().toString()
                            val poolUnitData = poolUnitMapping?.get(poolUnitKey)
                            val poolPlacementEnabled = poolEntry?.placementSettings?.enabled ?: false
                            val poolUnitId = poolUnitData?.id ?: ""

                            val bannerView: View?
                            if (poolPlacementEnabled && poolUnitId.isNotEmpty()) {
                                // A pooled banner is removed before use and its placement is
                                // reloaded, so the pool refills for the next call.
                                val banners = pool.banners
                                // Pool entries are keyed by unit id, except the shared fallback,
                                // which is stored under banner_backup.
                                val entry = banners[poolUnitId]
                                if (entry != null) {
                                    banners.remove(poolUnitId)
                                    pool.loadBanner(activity, placementKey)
                                    bannerView = entry
                                } else if (poolUnitData?.enabled ?: false) {
                                    val fallback = banners["banner_backup"]
                                    if (fallback != null) {
                                        banners.remove("banner_backup")
                                        pool.loadBanner(activity, "banner_backup")
                                        pool.loadBanner(activity, placementKey)
                                        bannerView = fallback
                                    } else {
                                        // Nothing is pooled yet. Both the placement and the backup
                                        // are requested so a later call can find one, and this
                                        // call reports failure.
                                        pool.loadBanner(activity, placementKey)
                                        pool.loadBanner(activity, "banner_backup")
                                        bannerView = null
                                    }
                                } else {
                                    bannerView = null
                                }
                            } else {
                                bannerView = null
                            }

                            if (bannerView != null) {
                                container.visibility = View.VISIBLE
                                // A pooled banner may still sit in an earlier container, and
                                // adding a view that has a parent throws. Clearing the old parent
                                // first avoids that, but it also empties that container.
                                val parent2 = bannerView.parent as? ViewGroup
                                parent2?.removeAllViews()
                                container.addView(bannerView)

                                listener?.onAdLoaded(bannerView)
                                loadAds(activity, placementKey)
                                // These returns keep the trailing loadAds call from running a
                                // second time.
                                return
                            }
                            // With no pooled banner, failure is reported and no fresh load goes
                            // into this container.
                            listener?.onAdFailed()
                            loadAds(activity, placementKey)
                            return
                        }
                        container.visibility = View.VISIBLE
                        // Without preloading, the loader fetches from the network group and shows
                        // the banner in the container itself.
                        loader.loadAndShow(activity, placementKey, unitId, list, container, listener)
                        loadAds(activity, placementKey)
                        return
                    }
                    listener?.onAdFailed()
                    container.visibility = View.GONE
                }
            } else {
                container.visibility = View.GONE
                listener?.onAdFailed()
            }
        } else {
            listener?.onAdFailed()
        }
        loadAds(activity, placementKey)
    }

    /**
     * Starts background loads for the ads a placement lists under preloadAds, choosing the loader
     * by substring of each unit key.
     */
    fun loadAds(activity: Activity, placementKey: String) {
        // Defaults to true when the key was never written. This class does not write it.
        val firstTimeLoad = adPreferences.preferences.getBoolean("COMMON_FIRST_TIME_LOAD_ADS_KEY", true)

        // firstLoadAds names preloads meant only for the first launch. For example, preloadAds
        // [full_a, native_b] with firstLoadAds [full_a] preloads only native_b after the first
        // launch.
        val disableList = OpenAdLoader.instance(activity).getConfig()?.placements
            ?.get(placementKey)?.firstLoadAds ?: emptyList()
        var preloadList = OpenAdLoader.instance(activity).getConfig()?.placements
            ?.get(placementKey)?.preloadAds ?: emptyList()

        // After the first launch, ads meant only for the first load are skipped
        if (!firstTimeLoad && disableList.isNotEmpty()) {
            preloadList = preloadList.filter { !disableList.contains(it) }
        }

        if (preloadList.isEmpty()) {
            return
        }

        Log.d("TAG::", "adsToLoad: $preloadList")
        // Preloading runs at most once per placement for the lifetime of this manager. The key is
        // recorded before any load starts, so a failed load is not retried through this method.
        // Placements with nothing to preload are never recorded.
        if (loadedPlacements.contains(placementKey)) {
            return
        }

        loadedPlacements.add(placementKey)
        for (adUnit in preloadList) {
            // Unit keys are matched by substring in this order, and the first matching branch
            // takes the key. Reordering the checks changes which loader gets a key that contains
            // more than one marker.
            if (adUnit.contains("full")) {
                getInterstitialManager().loadAd(activity, adUnit, null)
                // The backup key is set after each full load so later shows can fall back to
                // full_backup.
                getInterstitialManager().backupUnitKey = "full_backup"
            } else if (adUnit.contains("fsn") || adUnit.contains("native")) {
                nativeAdLoader.s(activity, null, adUnit, null)
                // native_backup becomes the native loader's backup placement.
                nativeAdLoader.backupPlacement = "native_backup"
            } else if (adUnit.contains("open")) {
                // Open ads are preloaded here only when the splash is not an open ad. For an OPEN
                // splash, showSplash loads "splash" itself.
                if (getAdType(activity) != AdType.OPEN) {
                    // The app-open observer registered by handleInterstitial or showAppOpenAd is
                    // removed before these loads.
                    removeOpenAdObserver(activity)
                    val openAdManager = OpenAdManager.getInstance(activity)
                    Log.d("TAG::", "start loadDefaultOpenAds")
                    val configLoader = OpenAdLoader.instance(activity)
                    if (!configLoader.isEnabled()) {
                        Log.d("TAG::", "loadDefaultOpenAds start ad config not enable")
                        // continue moves on to the next preload key.
                        continue
                    }
                    val adConfigs = configLoader.getConfig()?.placements ?: emptyMap()
                    // Every placement key containing "open" is loaded, not just the current
                    // adUnit.
                    val openAdUnitIds = adConfigs.filter { it.key.contains("open") }.map { it.key }.toSet()
                    if (openAdUnitIds.isEmpty()) {
                        Log.d("TAG::", "loadDefaultOpenAds: No ad unit to load")
                        continue
                    }
                    for (id in openAdUnitIds) {
                        openAdManager.loadAd(id, null)
                    }
                }
            } else if (adUnit.contains("reward") && !adUnit.contains("inter_reward")) {
                // An inter_reward key also contains reward, so the branch condition excludes it
                // and the next branch handles it.
                getRewardManager().loadReward(activity, adUnit, null)
            } else if (adUnit.contains("inter_reward")) {
                val interRewardManager = interRewardLazy.value
                val loadListener = InterRewardLoadListener(null)

                // Here the preload key itself is looked up as a placement, so an inter_reward key
                // needs its own placements entry.
                val adConfigs = OpenAdLoader.instance(activity).getConfig()?.placements
                val adUnitMapping = OpenAdLoader.instance(activity).getConfig()?.adUnits
                val configEntry = adConfigs?.get(adUnit)

                val adUnits = configEntry?.adUnitKeys
                val enabledAdUnits = if (configEntry != null && adUnits != null) {
                    adUnits.filter { adUnitMapping?.get(it)?.enabled == true }.toMutableList()
                } else {
                    ArrayList<String>()
                }
                val adUnitData = adUnitMapping?.get(enabledAdUnits.firstOrNull().toString())
                val placementEnabled = configEntry?.placementSettings?.enabled ?: false
                val unitId = adUnitData?.id ?: ""

                if (placementEnabled && unitId.isNotEmpty()) {
                    // Unlike the other branches, the inter-reward manager's own config store and
                    // enable switch decide whether to load.
                    val configStore = interRewardManager.configStore
                    val cfg = configStore.getConfig()
                    if (cfg != null && configStore.isEnabled()) {
                        val groups = cfg.adUnitGroups
                        val unitGroup: List<AdNetworkUnit>? =
                            if (unitId.isNotEmpty() && groups != null && groups.containsKey(unitId)) {
                                groups[unitId]!!
                            } else null
                        if (unitGroup == null) {
                            loadListener.onFailed("collection is empty")
                            continue
                        }
                        val unitList = ArrayList<AdNetworkUnit>(unitGroup)
                        if (unitList.isEmpty()) {
                            loadListener.onFailed("unit is empty")
                            continue
                        }
                        // A unit that is already loaded or still loading is reported through
                        // onFailed and not requested again.
                        if (interRewardManager.loadedAds.containsKey(unitId)) {
                            loadListener.onFailed("Ads already loaded $adUnit")
                            continue
                        }
                        if (interRewardManager.loadingKeys.contains(unitId)) {
                            loadListener.onFailed("$adUnit is loading")
                            continue
                        }
                        // The callback is given the manager, the unit id and the listener that
                        // reports the outcome.
                        interRewardManager.load(
                            activity, unitId, unitList,
                            InterRewardLoadCallback(interRewardManager, unitId, loadListener)
                        )
                        continue
                    }
                    loadListener.onFailed("Placement not Enable")
                    continue
                }
                Log.d("TAG::", "load: $adUnit Placement not Enable")
                loadListener.onFailed("Placement not Enable")
            } else {
                // Keys that match no marker are skipped with only a log line.
                Log.d("TAG::", "preloadAdInNeed is empty: skipping load ad in need")
            }
        }
    }

    /**
     * Asks UMP for a consent update. Success goes to ConsentUpdateListener and errors go to
     * ConsentErrorListener, and both report through consentCallback.
     */
    fun requestConsent(
        activity: Activity, testDeviceIds: List<String>?, consentCallback: ConsentCallback
    ) {
        val consentUtils = consentLazy.value
        // isFirstResult is shared by the update and error listeners so both see the same
        // first-result state.
        val isFirstUpdate = AtomicBoolean(true)
        val isFirstResult = AtomicBoolean(true)
        // Consent state is captured before the update request, so the listener can compare it with
        // the state afterwards.
        val hadConsent = ConsentUtils.hasConsent(activity)
        // Debug geography 1 is UMP's EEA setting, so the test devices whose hashed ids are added
        // here are treated as in the EEA. Debug settings apply only to test devices.
        val builder = ConsentDebugSettings.Builder(activity).setDebugGeography(1)
        if (testDeviceIds != null) {
            for (id in testDeviceIds) {
                builder.addTestDeviceHashedId(id)
            }
        }
        val settings = builder.build()
        // Users are not tagged as under the age of consent.
        val parameters = ConsentRequestParameters.Builder().setConsentDebugSettings(settings)
            .setTagForUnderAgeOfConsent(false).build()
        val consentInformation: ConsentInformation = UserMessagingPlatform.getConsentInformation(activity)
        consentInformation.requestConsentInfoUpdate(
            activity, parameters,
            ConsentUpdateListener(
                consentInformation, consentCallback, consentUtils, activity, hadConsent,
                isFirstUpdate, isFirstResult
            ),
            ConsentErrorListener(isFirstResult, consentCallback, 0)
        )
    }

    fun attachNativeAdWithHandler(
        fragment: Fragment,
        handler: Handler,
        unitKey: String,
        container: NativeAdView?
    ) {
        // The ad is shown before preloading starts. Preloading needs an attached fragment, because
        // a detached one has no activity.
        nativeAdLoader.show(fragment, handler, unitKey, null, container, true)

        val activity = fragment.activity
        if (activity != null) {
            loadAds(activity, unitKey)
        }
    }

    /**
     * The checks run in order: the global and placement switches, then whether the reward manager
     * has loaded the unit id, then whether its holder has both a source and an ad. Each failure
     * gives its own message.
     */
    fun showRewardedAd(activity: Activity, placementKey: String, listener: AdLoadListener) {
        val rewardAdManager = getRewardManager()
        val adConfigs = OpenAdLoader.instance(activity).getConfig()?.placements
        val adUnitMapping = OpenAdLoader.instance(activity).getConfig()?.adUnits
        val configEntry = adConfigs?.get(placementKey)

        val adUnits = configEntry?.adUnitKeys
        val enabledAdUnits = if (configEntry != null && adUnits != null) {
            adUnits.filter { adUnitMapping?.get(it)?.enabled == true }.toMutableList()
        } else {
            ArrayList<String>()
        }
        val adUnitData = adUnitMapping?.get(enabledAdUnits.firstOrNull().toString())
        val placementEnabled = configEntry?.placementSettings?.enabled ?: false
        val unitId = adUnitData?.id ?: ""

        // Both the global ad switch and the placement switch must be on before the loaded-ad pool
        // is consulted.
        if (!(OpenAdLoader.instance(activity).isEnabled() && placementEnabled)) {
            listener.onAdFailed("show ads error, Ad is disable")
            return
        }

        val loaded = rewardAdManager.loadedAds
        if (!loaded.containsKey(unitId)) {
            listener.onAdFailed("load ads error, Reward was not init")
            return
        }

        val result = loaded[unitId] ?: return
        val showCallback = ShowAdCallback(
            listener, rewardAdManager, unitId, activity, placementKey
        )
        // Pool values are cast to RewardedAdHolder, and a value of another type throws
        // ClassCastException.
        val holder = result as RewardedAdHolder
        // A holder needs both a source and a rewarded ad. In every other case the failure goes
        // through showCallback with "No ads in ads pool".
        if (holder.source != null) {
            val rewardedAd = holder.rewardedAd
            if (rewardedAd != null) {
                rewardedAd.setFullScreenContentCallback(
                    FullScreenCallback(
                        2, activity, showCallback
                    )
                )
                // The full-screen callback is attached before show so dismiss and failure events
                // reach showCallback.
                holder.rewardedAd?.show(activity, UserRewardListener(showCallback, 19))
                return
            }
        }
        showCallback.onAdFailed("No ads in ads pool")
    }

    fun showAppOpenAd(activity: Activity) {
        val adType = getAdType(activity)
        // For example, a splash unit whose id contains full makes the type INTERSTITIAL and takes
        // this branch.
        if (listOf(AdType.INTERSTITIAL, AdType.FULLSCREEN_NATIVE).contains(adType)) {
            val cb = splashCallback
            // The four sources are checked separately, and any one being ready leads to a show.
            // full_backup is the key loadAds sets as the interstitial backup.
            val useSplashUnit = hasCachedAd("splash")
            val useBackupUnit = hasCachedAd("full_backup")

            // Mask bit 1 drops the placement key and bit 2 drops the backup key. Mask 2 checks
            // only "splash"; mask 1 on the next line checks only "splash_native_backup".
            val splashNativeLoaded = isLoaded(this, "splash", null, 2)
            val backupNativeLoaded = isLoaded(this, null, "splash_native_backup", 1)

            // If no splash interstitial, backup interstitial or native is ready, the splash
            // callback runs at once so the splash screen is not held.
            if (!useSplashUnit && !splashNativeLoaded && !useBackupUnit && !backupNativeLoaded) {
                cb?.run()
            } else {
                val callback = InterstitialShowListener(ShowAdsCallback(cb, 0), 0)

                // The placement's showDirect setting picks between showing directly and showing in
                // sequence.
                if (isAdEnabled(activity, "splash")) {
                    getInterstitialManager().showAllAdsDirect(activity, "splash", callback)
                } else {
                    getInterstitialManager().showAllAdsSequentially(activity, "splash", callback)
                }
            }
        } else if (adType == AdType.OPEN) {
            val cb = splashCallback
            val appOpenAd = OpenAdManager.getInstance(activity).appOpenAdLazy.value
            // With no app-open ad available, the splash continues without showing one.
            if (!appOpenAd.isAdAvailable()) {
                cb?.run()
            } else {
                val showOpenCallback = ShowAppOpenCallback(this, activity, cb)
                OpenAdManager.getInstance(activity)
                val adManager = AppOpenAdManager.instance!!
                // The show callback must be attached before the observer is registered and before
                // showing, so the dismiss result reaches the splash.
                adManager.showCallback = showOpenCallback
                OpenAdManager.getInstance(activity)
                val adManager2 = AppOpenAdManager.instance!!
                ProcessLifecycleOwner.get().lifecycle.addObserver(adManager2)
                OpenAdManager.getInstance(activity)
                val adManager3 = AppOpenAdManager.instance!!
                // The ad is shown only after the callback and the observer are in place.
                adManager3.showAdIfAvailable(activity)
            }
        } else {
            splashCallback?.run()
        }
    }

    /**
     * Detaches the show callback, so a later dismiss no longer reaches the callback set in
     * showAppOpenAd.
     */
    fun clearOpenAdCallback(activity: Activity) {
        OpenAdManager.getInstance(activity)
        val adManager = AppOpenAdManager.instance!!
        adManager.showCallback = null
    }

    /**
     * Undoes the observer registration made in handleInterstitial and showAppOpenAd. loadAds calls
     * it before preloading open ads.
     */
    fun removeOpenAdObserver(activity: Activity) {
        OpenAdManager.getInstance(activity)
        val adManager = AppOpenAdManager.instance!!
        ProcessLifecycleOwner.get().lifecycle.removeObserver(adManager)
    }

    companion object {
        /**
         * Nothing in this class assigns it.
         */
        @JvmField
        var instance: AdsManager? = null

        @JvmStatic
        fun createShimmerBanner(parent: ViewGroup): ShimmerFrameLayout {
            // The shimmer is started and attached to parent before it is returned, so the caller
            // receives a placeholder already in the layout.
            val shimmerLayout = ShimmerFrameLayout(parent.context)
            shimmerLayout.layoutParams = FrameLayout.LayoutParams(
                ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT
            )
            shimmerLayout.startShimmer()
            parent.addView(shimmerLayout)
            val placeholder: View = TextView(parent.context)
            // The placeholder takes the banner's height so the shimmer keeps that space before a
            // banner arrives.
            placeholder.setLayoutParams(
                ViewGroup.LayoutParams(
                    ViewGroup.LayoutParams.MATCH_PARENT, parent.context.resources.getDimensionPixelSize(
                        R.dimen.banner_height
                    )
                )
            )
            placeholder.setBackgroundColor(-7829368)
            shimmerLayout.addView(placeholder)
            return shimmerLayout
        }

        /**
         * Asks the native loader whether an ad is ready for the placement key or the backup key
         * left after masking.
         */
        @JvmStatic
        fun isLoaded(
            adManager: AdsManager, placementKey: String?, backupKey: String?, mask: Int
        ): Boolean {
            // Bit 1 of mask nulls placementKey and bit 2 nulls backupKey. For example, mask 3 asks
            // the loader with both keys null.
            val placement = if ((mask and 1) != 0) null else placementKey
            val backup = if ((mask and 2) != 0) null else backupKey
            return adManager.nativeAdLoader.isLoaded(placement, backup)
        }

        @JvmStatic
        fun isAdEnabled(activity: Activity, placementKey: String): Boolean {
            // Returns the placement's showDirect flag, not its enabled flag. A missing config,
            // placement or settings gives false, so showAppOpenAd then shows in sequence.
            val config = OpenAdLoader.instance(activity).getConfig()
            if (config != null) {
                val configEntry = config.placements?.get(placementKey)
                if (configEntry != null) {
                    val settings = configEntry.placementSettings
                    if (settings != null) {
                        return settings.showDirect
                    }
                }
            }
            return false
        }

        @JvmStatic
        fun attachNativeAd(
            adsManager: AdsManager,
            fragment: Fragment,
            unitKey: String?,
            container: NativeAdView?,
            fallbackUnitKey: String?,
            flags: Int
        ) {
            var value = unitKey
            // Flag bit 2 drops unitKey and bit 8 drops fallbackUnitKey. Preloading below runs only
            // if a unit key survives.
            if ((flags and 2) != 0) {
                value = null
            }
            val fallback = if ((flags and 8) != 0) null else fallbackUnitKey
            val loader = adsManager.nativeAdLoader
            loader.show(fragment, null, value, fallback, container, true)

            val activity = fragment.activity
            if (activity != null && value != null) {
                adsManager.loadAds(activity, value)
            }
        }

        /**
         * For example, splash keys [s1, s2] with s1 disabled and s2's id containing full give
         * INTERSTITIAL. A splash placement missing from the config gives null.
         */
        @JvmStatic
        fun getAdType(activity: Activity): AdType? {
            val adUnits = OpenAdLoader.instance(activity).getConfig()?.placements
            val adUnitMap = OpenAdLoader.instance(activity).getConfig()?.adUnits
            val splashConfig = adUnits?.get("splash")
            val units = splashConfig?.adUnitKeys

            val enabledList = if (splashConfig != null && units != null) {
                units.filter { adUnitMap?.get(it)?.enabled == true }.toMutableList()
            } else {
                ArrayList<String>()
            }
            val selected = adUnitMap?.get(enabledList.firstOrNull().toString())

            if (splashConfig != null && selected != null) {
                val globalSplash = splashConfig.placementSettings
                // Missing placement settings count as enabled here, while loadBanner and
                // showRewardedAd treat missing settings as disabled.
                if ((globalSplash == null || globalSplash.enabled) && selected.enabled) {
                    val id = selected.id
                    // Checks run open, then full, then fsn/native. An id containing several
                    // markers takes the first, and an id with none gives null.
                    if (id.contains("open")) {
                        return AdType.OPEN
                    }
                    if (id.contains("full")) {
                        return AdType.INTERSTITIAL
                    }
                    if (!id.contains("fsn") && !id.contains("native")) {
                        return null
                    }
                    return AdType.FULLSCREEN_NATIVE
                }
            }

            return null
        }

        @JvmStatic
        fun showSplash(adManager: AdsManager, activity: Activity) {
            // Preloading for "splash" starts before the ad type is read, whichever branch runs
            // below.
            adManager.loadAds(activity, "splash")

            when (getAdType(activity)) {
                AdType.INTERSTITIAL -> {
                    val onLoaded = SplashLoadedRunnable(adManager, activity, 0)
                    val preloadManager = adManager.getInterstitialManager()
                    val configStore = preloadManager.configStore
                    val adConfigs = configStore.getConfig()?.placements
                    val adUnitMapping = configStore.getConfig()?.adUnits
                    val configEntry = adConfigs?.get("splash")

                    val adUnits = configEntry?.adUnitKeys
                    // Only enabled units whose keys contain "full" are considered here. The first
                    // one decides whether the pool already holds the splash interstitial.
                    val fullAdUnits = if (configEntry != null && adUnits != null) {
                        adUnits.filter { adUnitMapping?.get(it)?.enabled == true }
                            .filter { it.contains("full") }
                            .toMutableList()
                    } else {
                        ArrayList<String>()
                    }
                    val adUnitData = adUnitMapping?.get(fullAdUnits.firstOrNull().toString())
                    val unitId = adUnitData?.id ?: ""

                    // An interstitial already in the pool skips loading, and the loaded callback
                    // runs at once.
                    if (preloadManager.adPools.containsKey(unitId)) {
                        onLoaded.run()
                    } else {
                        val cache = adManager.adCacheLazy.value.cache
                        if (cache.containsKey("splash")) {
                            a0_2.s(cache["splash"])
                        }
                        // onLoaded is wrapped in a ShowAdsCallback and passed with the splash
                        // load.
                        adManager.getInterstitialManager().loadAd(activity, "splash", ShowAdsCallback(onLoaded, 1))
                    }
                }

                AdType.OPEN -> {
                    // showingSplash is set true only on the open-ad path. An unknown ad type
                    // resets it and finishes the splash right away.
                    adManager.showingSplash = true
                    val onLoaded = SplashLoadedRunnable(adManager, activity, 1)
                    val loadCallback = OpenAdLoadCallback(onLoaded, adManager, activity, 1)
                    // The open-ad manager loads the splash placement and reports to an
                    // OpenAdLoadCallback that holds onLoaded.
                    OpenAdManager.getInstance(activity).loadAd("splash", loadCallback)
                }

                AdType.FULLSCREEN_NATIVE -> {
                    val onLoaded = SplashLoadedRunnable(adManager, activity, 2)
                    // Mask 2 checks only the "splash" native, not its backup.
                    if (isLoaded(adManager, "splash", null, 2)) {
                        onLoaded.run()
                    } else {
                        // If the splash native is not ready, the native loader fetches splash and
                        // is given onLoaded.
                        adManager.nativeAdLoader.load(activity, "splash", null, onLoaded)
                    }
                }

                else -> {
                    adManager.showingSplash = false
                    adManager.splashCallback?.run()
                }
            }
        }
    }
}
