/*
 * Loads an AdMob banner for a placement's first enabled network unit and, once it loads, keeps the
 * view in banners.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import com.google.android.gms.ads.AdListener
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView

/** Pool of preloaded banners, keyed by unit id (and "banner_backup"). */
class AdPlacementManager(val context: Context) {
    val banners = HashMap<String, View>()

    /** Loads a banner for the placement into the pool; a failed load leaves the pool as it was. */
    fun loadBanner(activity: Activity, placementKey: String) {
        // A placement with no enabled unit loads nothing.
        val unit = networkUnits(activity, placementKey).firstOrNull() ?: return
        val view = AdView(activity)
        view.setAdSize(AdSize.BANNER)
        view.adUnitId = unit.unitId
        view.adListener = object : AdListener() {
            override fun onAdLoaded() {
                // The key is the placement's item unit id, so placements sharing an item share one
                // slot and the newer banner replaces the older; "banner_backup" keeps its own
                // name.
                banners[if (placementKey == "banner_backup") placementKey else unitGroupId(activity, placementKey)!!] = view
            }
        }
        view.loadAd(AdRequest.Builder().build())
    }
}
