package app.ads.dismiss

import app.ads.AdNetworkUnit as AdUnit
import androidx.fragment.app.FragmentActivity
import android.app.Activity
import androidx.lifecycle.lifecycleScope
import app.ads.FullScreenLoadListener
import app.ads.InterstitialAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class InterstitialLoadCallback(
    private val innerCallback: FullScreenLoadListener?,
    private val activity: Activity,
    private val owner: PreloadInterstitialManager,
    private val adList: MutableList<AdUnit>,
    private val adItem: AdUnit,
    private val unitId: String
) : FullScreenLoadListener {
    override fun onLoaded(ad: InterstitialAd) {
        // innerCallback must be non-null here, or !! throws.
        innerCallback!!.onLoaded(ad)
    }

    override fun onFailed(message: String) {
        // Only a FragmentActivity has the lifecycleScope that the delayed retry runs in.
        val actRef = activity as? FragmentActivity
        val cfg = owner.configStore.getConfig()
        val delayMs = cfg?.settings?.delayMillis ?: 0
        // With no config or a non-positive delay, the failed unit is dropped and the next one
        // loads immediately. Otherwise the wait of delayMs ms runs in the
        // activity's lifecycleScope and is cancelled if the activity is destroyed.
        if (cfg == null || delayMs <= 0) {
            adList.remove(adItem)
            owner.loadAdUnit(activity, unitId, adList, innerCallback)
        } else if (actRef != null) {
            // Drop the failed unit and try the next one once the configured delay has passed
            actRef.lifecycleScope.launch {
                delay(delayMs.toLong())
                adList.remove(adItem)
                owner.loadAdUnit(activity, unitId, adList, innerCallback)
            }
        }
    }
}
