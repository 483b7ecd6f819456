/*
 * Holds the language screen's views: inflate builds the layout without a parent, finds each child
 * by id and wraps them, with a nested toolbar binding, in one holder.
 */
package databinding

import android.view.LayoutInflater
import android.widget.ImageView
import android.widget.RelativeLayout
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.torvetro.shotgun.prank.sounds.R
import com.veltelix.ads.NativeAdView

/** Views of fragment_language_common. */
class FragmentLanguageCommonBinding(
    private val rootView: ConstraintLayout,
    val btnCheck: ImageView,
    val rvLanguage: RecyclerView,
    val nativeAd: NativeAdView,
    val banner: RelativeLayout,
    val toolbarWrapper: LayoutToolbarBinding,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView

    companion object {
        @JvmStatic
        fun inflate(inflater: LayoutInflater): FragmentLanguageCommonBinding {
            // With a null parent, the view comes back unattached, and the caller adds it to the
            // screen.
            val view = inflater.inflate(R.layout.fragment_language_common, null, false)
            // The toolbar is found first so that btn_back and tv_title are then searched for only
            // inside it.
            val toolbar = view.findViewById<ConstraintLayout>(R.id.toolbar_wrapper)
            // A missing id gives null, which the non-null constructor parameters reject with an
            // exception.
            return FragmentLanguageCommonBinding(
                view as ConstraintLayout, view.findViewById(R.id.btn_check), view.findViewById(R.id.rv_language),
                view.findViewById(R.id.native_ad), view.findViewById(R.id.banner),
                LayoutToolbarBinding(toolbar, toolbar.findViewById(R.id.btn_back), toolbar.findViewById(R.id.tv_title)),
            )
        }
    }
}

/** Views of the screen toolbar: back and title. */
class LayoutToolbarBinding(
    private val rootView: ConstraintLayout,
    val btnBack: ImageView,
    val tvTitle: TextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
