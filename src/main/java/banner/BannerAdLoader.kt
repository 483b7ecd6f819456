/*
 * Picks a unit, creates an AdMob AdView of BANNER size for it and starts a load. The ad listener
 * then either puts the view into the container and reports it, or collapses the container and
 * reports failure. The container is touched only from these callbacks, apart from the no-unit
 * case.
 */
package banner

import android.app.Activity
import android.view.View
import android.view.ViewGroup
import androidx.appcompat.widget.NativeAdPool
import app.ads.AdPlacementManager
import app.ads.BannerAdListener
import app.ads.AdNetworkUnit
import com.google.android.gms.ads.AdRequest
import com.google.android.gms.ads.AdSize
import com.google.android.gms.ads.AdView
import com.google.android.gms.ads.LoadAdError

/** Loads a banner into its slot: shown when it loads, the slot collapsed when none does. */
class BannerAdLoader(val nativeAdLoader: NativeAdPool, val bannerPool: AdPlacementManager) {

    fun loadAndShow(
        activity: Activity, placementKey: String, unitId: String, units: List<AdNetworkUnit>,
        container: ViewGroup, listener: BannerAdListener?
    ) {
        // Units are read in list order and only the first enabled one is requested. With none
        // enabled, the container hides and failure is reported without any request.
        val unit = units.firstOrNull { it.enabled }
        if (unit == null) {
            container.visibility = View.GONE
            listener?.onAdFailed()
            return
        }
        val view = AdView(activity)
        view.setAdSize(AdSize.BANNER)
        view.adUnitId = unit.unitId
        view.adListener = object : com.google.android.gms.ads.AdListener() {
            override fun onAdLoaded() {
                // Clearing first keeps a single banner in the slot when the same container is
                // loaded again.
                container.removeAllViews()
                container.addView(view)
                container.visibility = View.VISIBLE
                listener?.onAdLoaded(view)
            }

            // A failed load hides the slot, so no empty space is left for it.
            override fun onAdFailedToLoad(error: LoadAdError) {
                container.visibility = View.GONE
                listener?.onAdFailed()
            }
        }
        view.loadAd(AdRequest.Builder().build())
    }
}
