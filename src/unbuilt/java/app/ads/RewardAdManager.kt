package app.ads

import adconfig.AdSource
import adconfig.AdsConfigRepository
import adcore.AdLoadCallback
import adcore.AdsConfigStoreProvider
import admob.AdmobRequestBuilder
import admob.AdmobRewardAdvertisement
import admob.AdmobRewardLoadCallback
import adruntime.AdRuntime
import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.rewarded.RewardedAd

/**
 * Holds fetched rewarded ads and in-flight loads, both keyed by the unit's collection key rather
 * than the placement. This allows at most one cached ad or pending load per collection key.
 */
class RewardAdManager(context: Context) {

    val configStore: AdsConfigRepository = AdsConfigStoreProvider.from(context)
    val loadedAds = hashMapOf<String, RewardedAd>()
    val loadingUnits = linkedSetOf<String>()

    fun loadReward(activity: Activity, placementKey: String, callback: Runnable?) {
        val rewardCallback = RunnableRewardCallback(callback)
        Log.d("TAG::", "reward load: $placementKey")
        val placements = AdsConfigStoreProvider.from(activity).getConfig()?.placements
        val units = AdsConfigStoreProvider.from(activity).getConfig()?.units
        val availablePlacement = placements?.get(placementKey)
        // Only unit ids whose unit config is enabled are candidates; the first one wins
        val unitKeys = availablePlacement?.unitIds?.filter { units?.get(it)?.enabled == true }?.toMutableList() ?: ArrayList()
        // With no enabled unit this is the string "null", not null. The lookup below then finds no
        // unit (unless the map has a "null" key), and the load fails as "Placement not Enable".
        val compositeUnitKey = unitKeys.firstOrNull().toString()
        val availableUnits = units?.get(compositeUnitKey)
        val isPlacementEnabled = availablePlacement?.status?.enabled == true
        // The collection key, not the unit id, is what loadedAds and loadingUnits are keyed on.
        val activeUnitKey = availableUnits?.collectionKey.orEmpty()
        if (isPlacementEnabled && activeUnitKey.isNotEmpty()) {
            val configStore = configStore
            val config = configStore.getConfig()
            // The config must be both present and reported ready; otherwise the load fails
            // immediately through the callback.
            if (config != null && configStore.isConfigReady()) {
                val collections = config.adCollections
                val adSources = when {
                    activeUnitKey.isNotEmpty() && collections != null && collections.containsKey(activeUnitKey) -> collections[activeUnitKey]!!
                    else -> null
                }
                if (adSources == null) {
                    rewardCallback.onFailed("load ad error, Ads collection was not found")
                } else {
                    val validUnits = ArrayList(adSources)
                    if (validUnits.isEmpty()) {
                        rewardCallback.onFailed("load ad error, Ads units is empty")
                    } else if (loadedAds.containsKey(activeUnitKey)) {
                        rewardCallback.onFailed("load add error, Ads already loaded")
                    } else if (loadingUnits.contains(activeUnitKey)) {
                        Log.d("TAG::", "load: $placementKey has unit $activeUnitKey - Reject loading already in progress ")
                        rewardCallback.onFailed("load add error, loading already in progress")
                    } else {
                        // CachingRewardedCallback gets the manager and key so the result can be
                        // tied back to this collection key.
                        loadAdUnit(activity, activeUnitKey, validUnits, CachingRewardedCallback(this, activeUnitKey, rewardCallback))
                    }
                }
            } else {
                rewardCallback.onFailed("load ad error, Ads does not config")
            }
        } else {
            Log.d("TAG::", "load: $placementKey Placement not Enable")
            rewardCallback.onFailed("Placement not Enable")
        }
    }

    /**
     * Only the first enabled source is tried here. AdLoadRetryCallback receives the whole list and
     * the tried source so it can move on after a failure.
     */
    fun loadAdUnit(activity: Activity, unitKey: String, units: List<AdSource>?, callback: AdLoadCallback?) {
        val prepareInfo = units?.firstOrNull { it.enabled }
        if (prepareInfo == null) {
            callback?.onFailed("Ad was not configured")
            return
        }
        var admobUnit: AdmobRewardAdvertisement? = null
        if (AdNetwork.fromName(prepareInfo.network) == AdNetwork.ADMOB) {
            // AdRuntime.settings must be initialised before any load; the !! throws otherwise.
            val settings = AdRuntime.settings!!
            // Test mode swaps in the public AdMob test rewarded unit
            val adUnitId = if (settings.isTestMode) "ca-app-pub-3940256099942544/5224354917" else prepareInfo.unitId
            admobUnit = AdmobRewardAdvertisement(adUnitId)
        }
        if (admobUnit == null) {
            callback?.onFailed("Ad was not configured")
            return
        }
        // Marked before the request starts, so a second loadReward for the same key is rejected
        // while this one is pending.
        if (!loadingUnits.contains(unitKey)) {
            loadingUnits.add(unitKey)
            Log.d("TAG::", "loadAdsByUnitKey: add $unitKey to loading queue")
        }
        val unit = admobUnit
        // The callback is attached before the block check, so a blocked unit fails through the
        // same retry path as a network failure.
        unit.loadCallback = AdLoadRetryCallback(callback, units, prepareInfo, this, activity, unitKey)
        if (AdUnitBlocker.instance?.isBlocked(unit.adUnitId.orEmpty()) == true) {
            Log.d("TAG::", "AdmobRewardAdvertisement ad blocked: ${unit.adUnitId}")
            unit.loadCallback?.onFailed("Unit ${unit.adUnitId} has blocked")
        } else {
            Log.d("TAG::", "AdmobRewardAdvertisement load: ${unit.adUnitId}")
            // A null unit id starts no request and reports no result.
            unit.adUnitId?.let { RewardedAd.load(activity, it, AdmobRequestBuilder().build(), AdmobRewardLoadCallback(unit, activity)) }
        }
    }
}
