/*
 * On success it receives the loaded AdMob RewardedAd itself.
 */
package app.ads
import com.google.android.gms.ads.rewarded.RewardedAd

/** Result of a rewarded ad load. */
interface RewardedListener {
    fun onLoaded(ad: RewardedAd)
    fun onFailure(message: String)
}
