/*
 * A view binding for the type-3 onboarding layout: inflate inflates it without a parent, finds
 * each view by id and hands them to the constructor. getRoot returns that inflated root.
 */
package databinding
import android.view.LayoutInflater
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import com.torvetro.shotgun.prank.sounds.R
import com.veltelix.ads.NativeAdView

/** Views of fragment_common_onboarding_module_type3. */
class FragmentCommonOnboardingModuleType3Binding(
    private val rootView: ConstraintLayout,
    val btnNextModule: TextView,
    val dotIndicator: DotsIndicator,
    val nativeAd: NativeAdView,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentCommonOnboardingModuleType3Binding {
            // With a null parent, the root's layout_ attributes are not applied until the view is
            // added to a parent.
            val view = inflater.inflate(R.layout.fragment_common_onboarding_module_type3, null, false)
            // Arguments are positional and must follow the constructor's order. Each findViewById
            // takes its type from the parameter, so a mismatched widget throws ClassCastException
            // and a missing id fails on the non-null parameter.
            return FragmentCommonOnboardingModuleType3Binding(
                view as ConstraintLayout, view.findViewById(R.id.btnNextModule), view.findViewById(R.id.dotIndicator),
                view.findViewById(R.id.native_ad), view.findViewById(R.id.viewPager),
            )
        }
    }
}
