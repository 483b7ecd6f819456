/*
 * Wraps an ad-attach call in a Runnable so it can be posted and run later. Each public constructor
 * fixes a mode, and run() passes the stored fragment, key and view to the AdsManager.
 */
package app.fragment.ads

import android.view.View
import androidx.fragment.app.Fragment
import app.ads.AdsManager
import com.veltelix.ads.NativeAdView

class AdDisplayRunnable private constructor(
    val mode: Int,
    val view: NativeAdView,
    val advertisement: AdsManager,
    val fragment: Fragment,
    val key: String
) : Runnable {

    /**
     * Mode 0 uses the key the caller supplies.
     */
    constructor(
        adView: NativeAdView,
        advertisement: AdsManager,
        fragment: Fragment,
        key: String
    ) : this(0, adView, advertisement, fragment, key)

    /**
     * Mode 1 always uses the fixed key "native_language" and never changes the view's visibility.
     */
    constructor(
        advertisement: AdsManager,
        fragment: Fragment,
        adView: NativeAdView
    ) : this(1, adView, advertisement, fragment, "native_language")

    override fun run() {
        when (mode) {
            // Mode 0 makes the ad view visible before attaching the native ad
            0 -> {
                view.visibility = View.VISIBLE
                advertisement.attachNativeAd(fragment, key, view)
            }

            1 -> {
                advertisement.attachNativeAd(fragment, key, view)
            }
        }
    }
}
