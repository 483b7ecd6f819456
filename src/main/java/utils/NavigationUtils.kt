/*
 * Gives every screen static helpers for view lookup, Glide image loading, analytics events, back
 * handling, navigation and ad slots. Navigation goes through the fragment's NavHostFragment
 * controller and does nothing while the fragment is not added. All ad helpers share one AdsManager
 * kept in AdsManager.instance and created from the first activity passed in. Ad helpers return
 * early when the fragment has no activity, except showFullAd, which still runs its next step.
 */
package utils

import android.os.Bundle
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.fragment.app.FragmentActivity
import androidx.activity.OnBackPressedCallback
import androidx.fragment.app.Fragment
import androidx.navigation.fragment.NavHostFragment
import analytics.AnalyticsLogger
import app.ads.AdsManager
import app.ads.ActionRunnable
import app.ads.DelayedTask
import com.veltelix.ads.NativeAdView
import com.bumptech.glide.Glide
import com.torvetro.shotgun.prank.sounds.R

/** The helpers that every screen uses: view lookup, images, events, navigation and ad slots. */
object NavigationUtils {

    /** The view with [id] inside [view], or null. */
    @JvmStatic
    fun <T : View> findChildViewById(id: Int, view: View): T? = view.findViewById(id)

    /**
     * res is nullable and is passed to Glide unchanged; Glide ties the request to the image view.
     */
    @JvmStatic
    fun loadImage(imageView: ImageView, res: Int?) {
        Glide.with(imageView).load(res).into(imageView)
    }

    /**
     * The event is dropped without notice when the fragment has no context.
     */
    @JvmStatic
    fun logEvent(fragment: Fragment, name: String, params: Map<String, String>?) {
        fragment.context?.let { AnalyticsLogger.logEvent(it, name, params) }
    }

    /** Runs [onBack] on system back while the fragment's view lives. */
    @JvmStatic
    fun setupNavigation(fragment: Fragment, onBack: Runnable) {
        // viewLifecycleOwner must exist, so this has to be called while the fragment has a view.
        // Because the callback is tied to the view lifecycle, it is removed when the view is
        // destroyed, and a recreated view registers a fresh one instead of stacking. Created
        // enabled, it takes every back press while registered.
        fragment.requireActivity().onBackPressedDispatcher.addCallback(
            fragment.viewLifecycleOwner,
            object : OnBackPressedCallback(true) {
                override fun handleOnBackPressed() = onBack.run()
            },
        )
    }

    @JvmStatic
    fun navigate(fragment: Fragment, id: Int, args: Bundle?) {
        // A fragment that is not added has no NavController to find, so late calls become no-ops
        // instead of failing.
        if (fragment.isAdded) NavHostFragment.findNavController(fragment).navigate(id, args)
    }

    @JvmStatic
    fun navigateBack(fragment: Fragment) {
        if (fragment.isAdded) NavHostFragment.findNavController(fragment).popBackStack()
    }

    /** Opens the settings screen, telling it which screen it was opened [from]. */
    @JvmStatic
    fun openSettings(fragment: Fragment, from: String) {
        // The origin travels as the string argument isFrom.
        navigate(fragment, R.id.settingFragment, Bundle().apply { putString("isFrom", from) })
    }

    /** The shared AdsManager, created on first use as the screens do. */
    private fun ads(activity: FragmentActivity): AdsManager {
        // Only the first caller's activity is used to build the manager; later calls reuse that
        // instance even from another activity.
        if (AdsManager.instance == null) AdsManager.instance = AdsManager(activity)
        return AdsManager.instance!!
    }

    /** Shows the interstitial of [placement], then runs [next] once: also when no ad shows. */
    @JvmStatic
    fun showFullAd(fragment: Fragment, placement: String, next: Runnable) {
        // Without an activity, no ad is tried and the next step runs at once.
        val activity = fragment.activity ?: return next.run()
        // A delay of 0 is passed, so the wrapped step is not held back on purpose after the ad
        // flow ends.
        val done = DelayedTask(ActionRunnable(next), 0)
        val manager = ads(activity).getInterstitialManager()
        // An enabled placement goes to showAllAdsDirect and any other to showAllAdsSequentially;
        // both get the same done task, so the next step follows either path.
        if (AdsManager.isAdEnabled(activity, placement)) manager.showAllAdsDirect(activity, placement, done)
        else manager.showAllAdsSequentially(activity, placement, done)
    }

    /** Fills [nativeAdView] with the native of [placement]; it is hidden when none loads. */
    @JvmStatic
    fun showNativeAd(fragment: Fragment, nativeAdView: NativeAdView, placement: String) {
        val activity = fragment.activity ?: return
        ads(activity).attachNativeAd(fragment, placement, nativeAdView)
    }

    /** Fills [container] with the banner of [placement]; it is collapsed when none loads. */
    @JvmStatic
    fun loadBanner(container: ViewGroup, fragment: Fragment, placement: String) {
        val activity = fragment.activity ?: return
        ads(activity).loadBanner(activity, container, placement, null)
    }

    /**
     * Loads the banner before the native; each of the two calls returns early when the fragment
     * has no activity.
     */
    @JvmStatic
    fun showBannerAndNative(fragment: Fragment, bannerPlacement: String, nativePlacement: String, container: ViewGroup, nativeAdView: NativeAdView) {
        loadBanner(container, fragment, bannerPlacement)
        showNativeAd(fragment, nativeAdView, nativePlacement)
    }

    /** Two native slots ([nativePlacement1], [nativePlacement2]) and a banner ([bannerPlacement]). */
    @JvmStatic
    fun showNativeAndBanner(
        fragment: Fragment, activity: FragmentActivity, nativePlacement1: String, nativePlacement2: String, bannerPlacement: String,
        nativeAdView1: NativeAdView, nativeAdView2: NativeAdView, container: ViewGroup
    ) {
        showNativeAd(fragment, nativeAdView1, nativePlacement1)
        showNativeAd(fragment, nativeAdView2, nativePlacement2)
        // This banner uses the activity argument, not fragment.activity. So when the fragment is
        // detached, the banner still loads while both natives above are skipped.
        ads(activity).loadBanner(activity, container, bannerPlacement, null)
    }
}
