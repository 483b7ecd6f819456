/*
 * Holds the onboarding module screen's views: inflate builds the layout unattached, looks up its
 * two next buttons, dots indicator, animation, ad view and pager by id, and returns them in one
 * holder.
 */
package databinding

import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.airbnb.lottie.LottieAnimationView
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.torvetro.shotgun.prank.sounds.R
import com.veltelix.ads.NativeAdView

/** Views of fragment_onboarding_module. */
class FragmentOnboardingModuleBinding(
    private val rootView: ConstraintLayout,
    val btnNextModule: TextView,
    val commonNextButton: TextView,
    val dotIndicator: DotsIndicator,
    val lottieAnim: LottieAnimationView,
    val nativeAd: NativeAdView,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentOnboardingModuleBinding {
            // No parent is given, so the returned root is detached and the caller must place it.
            val view = inflater.inflate(R.layout.fragment_onboarding_module, null, false)
            // Arguments follow constructor order; btnNextModule and common_next_button are both
            // TextViews, so only their position keeps them apart.
            return FragmentOnboardingModuleBinding(
                view as ConstraintLayout, view.findViewById(R.id.btnNextModule), view.findViewById(R.id.common_next_button),
                view.findViewById(R.id.dotIndicator), view.findViewById(R.id.lottieAnim), view.findViewById(R.id.native_ad),
                view.findViewById(R.id.viewPager),
            )
        }
    }
}
