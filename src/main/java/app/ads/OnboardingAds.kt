/*
 * Reads onboarding ad switches as booleans from RemoteConfig and fills native slots through
 * NavigationUtils.showNativeAd. A switch counts as on only when its key holds true; a missing key
 * reads as off.
 */
package app.ads

import android.app.Activity
import android.os.Handler
import androidx.appcompat.widget.RemoteConfig
import androidx.fragment.app.Fragment
import com.veltelix.ads.NativeAdView
import utils.NavigationUtils

/** The onboarding ad switches of the remote config and their native slots. */
object OnboardingAds {

    /** Whether the remote config turns the ad placement [key] on. */
    @JvmStatic
    fun isPlacementEnabled(activity: Activity, key: String): Boolean = RemoteConfig().getBoolean(key) == true

    /** Whether the onboarding shows its full-screen native page. */
    @JvmStatic
    fun isFullNativeEnabled(activity: Activity): Boolean = isPlacementEnabled(activity, "native_onboard_full")

    /** Fills the language screen's native slot. */
    @JvmStatic
    fun showLanguageNative(fragment: Fragment, nativeAdView: NativeAdView, templateType: Int?) {
        // A null template type leaves the view's template as it is; a given one is set before the
        // ad is requested.
        templateType?.let { nativeAdView.setAdmobTemplateType(it) }
        NavigationUtils.showNativeAd(fragment, nativeAdView, "native_language")
    }

    /** Fills an onboarding page's native slot from [placement]. */
    @JvmStatic
    fun showOnboardingNative(activity: Activity, fragment: Fragment, handler: Handler, nativeAdView: NativeAdView, placement: String, layoutRes: Int?) {
        layoutRes?.let { nativeAdView.setAdmobTemplateType(it) }
        // The slot is filled from the placement key passed in, not a fixed one as on the language
        // screen.
        NavigationUtils.showNativeAd(fragment, nativeAdView, placement)
    }
}
