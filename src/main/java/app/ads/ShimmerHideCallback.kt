/*
 * Ends the splash banner's loading state whichever way the load went, then marks AdsManager as
 * initialized.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.view.View
import android.view.ViewGroup
import androidx.fragment.app.Fragment
import com.facebook.shimmer.ShimmerFrameLayout

/**
 * The splash banner's result: the shimmer placeholder goes, the banner shows or its slot keeps
 * its space empty, and the splash counts as ready again: a splash ad that loaded meanwhile shows.
 */
class ShimmerHideCallback(
    val shimmer: ShimmerFrameLayout,
    val fragment: Fragment,
    val adsManager: AdsManager,
    val context: Context,
    val container: ViewGroup,
) : BannerAdListener {

    override fun onAdLoaded(view: View) {
        hideShimmer()
    }

    override fun onAdFailed() {
        hideShimmer()
        container.visibility = View.INVISIBLE
    }

    private fun hideShimmer() {
        shimmer.stopShimmer()
        container.removeView(shimmer)
        // Works with SplashLoadedRunnable: whichever comes second, the banner result or the ready
        // splash ad, finds both flags set and calls showAppOpenAd.
        adsManager.initialized = true
        // context must be an Activity for this cast.
        if (adsManager.showingSplash) adsManager.showAppOpenAd(context as Activity)
    }
}
