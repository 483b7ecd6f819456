/*
 * Receives the app-open load result for one unit id: a loaded ad and its load time go onto the
 * manager before the callback hears of it, and a failure reaches the callback as a
 * NullPointerException carrying the load error message.
 */
package app.ads
import android.util.Log
import com.google.android.gms.ads.LoadAdError
import com.google.android.gms.ads.appopen.AppOpenAd
import java.util.Date

class AppOpenLoadListener(
    private val manager: AppOpenAdManager,
    private val callback: ResultCallback?,
    private val unitId: String
) : AppOpenAd.AppOpenAdLoadCallback() {

    override fun onAdLoaded(ad: AppOpenAd) {
        manager.appOpenAd = ad
        manager.loadTime = Date().time
        if (callback != null) {
            callback.onSuccess(ad)
        }
        Log.d("TAG::", "onAdLoaded: Open ads $unitId ")
    }

    override fun onAdFailedToLoad(loadAdError: LoadAdError) {
        if (callback != null) {
            callback.onError(NullPointerException("Load ad error " + loadAdError.message))
        }
        Log.d("TAG::", "onAdFailedToLoad: Open ads " + (loadAdError.message + " "))
    }
}
