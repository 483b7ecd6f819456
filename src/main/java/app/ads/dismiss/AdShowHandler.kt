/*
 * Turns an ad key and a dismiss lambda into a show request on owner. Keys starting with "fsn" go
 * to owner's native paths, either a native placement or a native interstitial. Every other key
 * goes to owner.showAd with placementKey. Besides onAdDismiss, each call passes either an extra
 * callback or null, chosen by how the key compares with primaryAdKey and fallbackKey and by how
 * many entries orderAds holds.
 */
package app.ads.dismiss

import android.app.Activity
import app.ads.ActionRunnable
import app.ads.DelayedTask

class AdShowHandler(
    private val primaryAdKey: String,
    private val orderAds: ArrayList<*>,
    private val owner: PreloadInterstitialManager,
    private val activity: Activity,
    private val actionRunnable: ActionRunnable,
    private val fallbackKey: String,
    private val placementKey: String,
    dismissTask: DelayedTask,
    private val requestType: Int
) : (String, () -> Unit) -> Unit {
    /**
     * Fixed at true and passed unchanged to every owner.showAd call below.
     */
    private val shouldNotify: Boolean = true
    /**
     * Passed as the extra showAd callback, except when the fallback rule below passes null
     * instead.
     */
    private val dismissCallback: Runnable = dismissTask
    override fun invoke(adKey: String, onAdDismiss: () -> Unit) {
        // requestType 0 and any other value route keys by the same rules.
        when (requestType) {
            0 -> {
                if (adKey.startsWith("fsn")) {
                    // This applies to a non-primary native key unless orderAds holds exactly one
                    // entry. If it is not loaded, the placement path gets actionRunnable. If it is
                    // loaded, the interstitial is shown without actionRunnable.
                    if (adKey != primaryAdKey && orderAds.size != 1) {
                        val isLoaded = PreloadInterstitialManager.isNativeLoaded(activity, adKey)
                        if (!isLoaded) {
                            owner.showNativePlacement(activity, adKey, actionRunnable, onAdDismiss)
                        } else {
                            owner.showNativeInterstitial(activity, adKey, null, onAdDismiss)
                        }
                    } else {
                        // The primary native key, or any native key when orderAds holds exactly
                        // one entry, is shown as a native interstitial with actionRunnable
                        // attached.
                        owner.showNativeInterstitial(activity, adKey, actionRunnable, onAdDismiss)
                    }
                } else if (adKey == fallbackKey && orderAds.size != 1) {
                    // The fallback key gets no extra callback whenever orderAds size is anything
                    // but one, zero included; with 3 entries, for example, null replaces
                    // dismissCallback.
                    owner.showAd(activity, adKey, placementKey, shouldNotify, null, onAdDismiss)
                } else {
                    // Other non-native keys, and the fallback key when orderAds holds exactly one
                    // entry, get the dismiss task.
                    owner.showAd(activity, adKey, placementKey, shouldNotify, dismissCallback, onAdDismiss)
                }
            }

            else -> {
                if (adKey.startsWith("fsn")) {
                    if (adKey != primaryAdKey && orderAds.size != 1) {
                        val isLoaded = PreloadInterstitialManager.isNativeLoaded(activity, adKey)
                        if (!isLoaded) {
                            owner.showNativePlacement(activity, adKey, actionRunnable, onAdDismiss)
                        } else {
                            owner.showNativeInterstitial(activity, adKey, null, onAdDismiss)
                        }
                    } else {
                        owner.showNativeInterstitial(activity, adKey, actionRunnable, onAdDismiss)
                    }
                } else if (adKey == fallbackKey && orderAds.size != 1) {
                    owner.showAd(activity, adKey, placementKey, shouldNotify, null, onAdDismiss)
                } else {
                    owner.showAd(activity, adKey, placementKey, shouldNotify, dismissCallback, onAdDismiss)
                }
            }
        }
    }

}
