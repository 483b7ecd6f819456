/*
 * Holds the type-2 onboarding module layout's views as given: a next TextView, a dots indicator,
 * an app-detail text, a description text and a ViewPager2; it has no inflate of its own.
 */
package databinding
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import androidx.viewpager2.widget.ViewPager2
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator

/** Views of fragment_common_onboarding_module_type2. */
class ModuleType2Binding(
    private val rootView: ConstraintLayout,
    val btnNextModule: TextView,
    val dotIndicator: DotsIndicator,
    val tvAppDetail: TextView,
    val tvDescription: TextView,
    val viewPager: ViewPager2,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
