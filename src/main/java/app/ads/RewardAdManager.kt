/*
 * Loads AdMob rewarded ads for named placements using a stored ad configuration. loadReward
 * resolves a placement key to its first enabled unit. It checks the placement and config switches
 * and the unit's source group, and rejects a unit already loaded or loading. loadAdUnit then tries
 * the group's enabled sources in order, moving to the next after each failed load. loadingUnits is
 * shared between the two, so a second loadReward for a unit that is still loading is rejected.
 */
package app.ads

import app.ads.AdNetworkUnit as AdSource
import app.ads.RewardedListener as AdLoadCallback
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.rewarded.RewardedAdLoadCallback
import android.app.Activity
import android.content.Context
import android.util.Log
import com.google.android.gms.ads.rewarded.RewardedAd

class RewardAdManager(context: Context) {

    val configStore: AdConfigManager = AdConfigCodec.getInstance(context)
    @JvmField
    val loadedAds = hashMapOf<String, RewardedAd>()
    @JvmField
    val loadingUnits = linkedSetOf<String>()

    fun loadReward(activity: Activity, placementKey: String, callback: Runnable?) {
        val rewardCallback = RunnableRewardCallback(callback)
        Log.d("TAG::", "reward load: $placementKey")
        val placements = AdConfigCodec.getInstance(activity).getConfig()?.placements
        val units = AdConfigCodec.getInstance(activity).getConfig()?.adUnits
        val availablePlacement = placements?.get(placementKey)
        // Only unit ids whose unit config is enabled are candidates; the first one wins
        val unitKeys = availablePlacement?.adUnitKeys?.filter { units?.get(it)?.enabled == true }?.toMutableList() ?: ArrayList()
        // With no candidate, null.toString() yields the text "null", which finds a unit only if
        // one is keyed "null". Otherwise activeUnitKey stays empty and the placement is reported
        // as not enabled.
        val compositeUnitKey = unitKeys.firstOrNull().toString()
        val availableUnits = units?.get(compositeUnitKey)
        val isPlacementEnabled = availablePlacement?.placementSettings?.enabled == true
        val activeUnitKey = availableUnits?.id.orEmpty()
        if (isPlacementEnabled && activeUnitKey.isNotEmpty()) {
            val config = configStore.getConfig()
            if (config != null && configStore.isEnabled()) {
                val collections = config.adUnitGroups
                val adSources = when {
                    // The ad source group is looked up by the unit's id, not by its key in
                    // adUnits.
                    activeUnitKey.isNotEmpty() && collections != null && collections.containsKey(activeUnitKey) -> collections[activeUnitKey]!!
                    else -> null
                }
                if (adSources == null) {
                    rewardCallback.onFailure("load ad error, Ads collection was not found")
                } else {
                    val validUnits = ArrayList(adSources)
                    if (validUnits.isEmpty()) {
                        rewardCallback.onFailure("load ad error, Ads units is empty")
                    } else if (loadedAds.containsKey(activeUnitKey)) {
                        rewardCallback.onFailure("load add error, Ads already loaded")
                    } else if (loadingUnits.contains(activeUnitKey)) {
                        Log.d("TAG::", "load: $placementKey has unit $activeUnitKey - Reject loading already in progress ")
                        rewardCallback.onFailure("load add error, loading already in progress")
                    } else {
                        // The load result is routed through CachingRewardedCallback, which
                        // receives this manager and the unit id.
                        loadAdUnit(activity, activeUnitKey, validUnits, CachingRewardedCallback(this, activeUnitKey, rewardCallback))
                    }
                }
            } else {
                rewardCallback.onFailure("load ad error, Ads does not config")
            }
        } else {
            Log.d("TAG::", "load: $placementKey Placement not Enable")
            rewardCallback.onFailure("Placement not Enable")
        }
    }

    fun loadAdUnit(activity: Activity, unitKey: String, units: List<AdSource>?, callback: AdLoadCallback?) {
        // A null or fully disabled source list ends the load with a failure. This is also how the
        // retry chain stops once every source has failed.
        val prepareInfo = units?.firstOrNull { it.enabled }
        if (prepareInfo == null) {
            callback?.onFailure("Ad was not configured")
            return
        }
        var admobUnit: String? = null
        // Only an admob source is loadable. If the first enabled source uses another network, the
        // load fails without trying later ones.
        if (prepareInfo.network == "admob") {
            admobUnit = prepareInfo.unitId
        }
        if (admobUnit == null) {
            callback?.onFailure("Ad was not configured")
            return
        }
        // The unit is marked busy before the request, so loadReward rejects overlapping requests
        // for it.
        if (!loadingUnits.contains(unitKey)) {
            loadingUnits.add(unitKey)
            Log.d("TAG::", "loadAdsByUnitKey: add $unitKey to loading queue")
        }
        // A failed unit is dropped and the next enabled one tried.
        RewardedAd.load(activity, admobUnit, AdRequest.Builder().build(), object : RewardedAdLoadCallback() {
            override fun onAdLoaded(ad: RewardedAd) {
                callback?.onLoaded(ad)
            }

            override fun onAdFailedToLoad(error: LoadAdError) {
                loadingUnits.remove(unitKey)
                // Filtering by identity drops just the source that failed, e.g. three enabled
                // admob sources give up to three load attempts before the callback fails. Removing
                // the id first leaves it not busy once the last attempt has failed.
                loadAdUnit(activity, unitKey, units.filter { it !== prepareInfo }, callback)
            }
        })
    }
}
