/*
 * Shows a full-screen native ad page among the onboarding pages. createBinding inflates the layout
 * and checks the ad view and the children of its nested loading placeholder, throwing an exception
 * that names the first one missing. bindData then observes the view model's native ad data for the
 * life of the view. Each resume makes the ad view visible and logs a screen_view event. The
 * fragment stays subscribed to EventBus from onViewCreated until onDestroy, and a change to a page
 * other than the advertisement clears pending work on the main-thread handler.
 */
package onboarding

import android.content.Context
import android.os.Bundle
import android.os.Handler
import android.os.Looper
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import com.veltelix.ads.NativeAdView
import com.veltelix.ads.ads.utility.OnOnboardingItemChange
import com.facebook.shimmer.ShimmerFrameLayout
import com.torvetro.shotgun.prank.sounds.R
import utils.NavigationUtils
import databinding.FragmentNativeFullCommonBinding
import databinding.NativeLoadingBinding
import app.views.ViewVisibility
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import org.greenrobot.eventbus.EventBus
import analytics.AnalyticsLogger
import app.nav.FragmentSourceSupplier
import app.nav.InjectionFactory
import app.navigation.FunctionObserver
import app.onboarding.LambdaDispatcher
import app.nav.BaseBindingFragment
import com.norridor.ui.OnboardingViewModel

class NativeAdFragment :
    BaseBindingFragment<FragmentNativeFullCommonBinding>() {
    /**
     * LazyThreadSafetyMode.NONE skips synchronisation, so the first read must come from a single
     * thread, as the main-thread lifecycle callbacks here do.
     */
    private val viewModel: OnboardingViewModel by lazy(LazyThreadSafetyMode.NONE) {
        InjectionFactory(this, null,
            FragmentSourceSupplier(this, 1), null, null, 24)() as OnboardingViewModel
    }
    /**
     * Bound to the main looper; all its pending callbacks and messages are dropped in onDestroy
     * and when the onboarding page changes away from the advertisement.
     */
    val handler = Handler(Looper.getMainLooper())

    companion object {
        const val DEFAULT_VALUE: Int = 0
    }

    /**
     * Uses the fragment's own layout inflater with a null parent and ignores both parameters, so
     * the root's layout attributes are not resolved against any container.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentNativeFullCommonBinding {
        val view =
            getLayoutInflater().inflate(R.layout.fragment_native_full_common, null, false)
        // Id of the first child view that could not be found
        var missingId = R.id.nativeAdView
        val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView, view) as NativeAdView?
        if (nativeAdView != null) {
            missingId = R.id.shimmerView
            val shimmerView = NavigationUtils.findChildViewById<View>(R.id.shimmerView, view)
            if (shimmerView != null) {
                // The placeholder's children are searched inside shimmerView with their own
                // missing-id tracker, so a missing body view, for example, is reported by its own
                // name rather than as shimmerView.
                var missingShimmerId = R.id.ad_notification_view
                if ((NavigationUtils.findChildViewById<View>(R.id.ad_notification_view, shimmerView) as ShimmerFrameLayout?) != null) {
                    missingShimmerId = R.id.body
                    if ((NavigationUtils.findChildViewById<View>(R.id.body, shimmerView) as TextView?) != null) {
                        missingShimmerId = R.id.cta
                        val cta = NavigationUtils.findChildViewById<View>(R.id.cta, shimmerView) as ShimmerFrameLayout?
                        if (cta != null) {
                            missingShimmerId = R.id.icon
                            val icon = NavigationUtils.findChildViewById<View>(R.id.icon, shimmerView) as ImageView?
                            if (icon != null) {
                                missingShimmerId = R.id.primary
                                if ((NavigationUtils.findChildViewById<View>(R.id.primary, shimmerView) as TextView?) != null) {
                                    // ad_notification_view, body and primary must exist, but only
                                    // cta and icon are kept in the placeholder binding.
                                    val shimmerBinding =
                                        NativeLoadingBinding(shimmerView as ConstraintLayout, cta, icon)
                                    return FragmentNativeFullCommonBinding(
                                        view as FrameLayout,
                                        nativeAdView,
                                        shimmerBinding
                                    )
                                }
                            }
                        }
                    }
                }
                val resourceName = shimmerView.resources.getResourceName(missingShimmerId)
                throw NullPointerException("Missing required view with ID: " + resourceName)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }


    override fun initViews() {}

    override fun bindData() {
        val nativeAdData = viewModel.nativeAdData
        // Tied to the view's lifecycle owner, so the observation ends with the view rather than
        // with the fragment.
        nativeAdData.observe(getViewLifecycleOwner(), FunctionObserver(8, LambdaDispatcher(this, 8)))
    }

    override fun onResume() {
        super.onResume()
        // binding relies on onResume running while the view exists.
        val nativeAdView = binding.nativeAdView
        ViewVisibility.visible(nativeAdView)



        val context: Context = requireContext()
        val screenName = NativeAdFragment::class.java.getSimpleName()
        // Both parameters carry the class's simple name.
        val params = mapOf(
            Pair("screen_name", screenName),
            Pair("screen_class", screenName)
        )
        AnalyticsLogger.logEvent(context, "screen_view", params)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // EventBus throws when the same subscriber registers twice, and onViewCreated can run
        // again for a new view while this instance stays registered until onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this)
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        if (EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().unregister(this)
        }
        // A null token matches everything, so all pending callbacks and messages are removed.
        handler.removeCallbacksAndMessages(null)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(event: OnOnboardingItemChange?) {
        // Returns early once the fragment has no context, meaning it is no longer attached.
        if (context == null) return
        val s = event?.itemType
        // A null event, or any item type other than "advertisement", cancels the pending handler
        // work; for example, a change to an "image" item clears it.
        if (s != "advertisement") {
            handler.removeCallbacksAndMessages(null)
        }
    }
}
