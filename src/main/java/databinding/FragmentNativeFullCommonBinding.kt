/*
 * Two holders: one for the full-screen native ad screen, rooted in a FrameLayout, and one for its
 * loading placeholder, which is itself a binding with its own ConstraintLayout root.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.facebook.shimmer.ShimmerFrameLayout
import com.veltelix.ads.NativeAdView

/** Views of fragment_native_full_common: the ad and its loading placeholder. */
class FragmentNativeFullCommonBinding(
    private val rootView: FrameLayout,
    val nativeAdView: NativeAdView,
    val loading: NativeLoadingBinding,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}

/** Views of the native ad's loading placeholder. */
class NativeLoadingBinding(
    private val rootView: ConstraintLayout,
    val cta: ShimmerFrameLayout,
    val icon: ImageView,
) : ViewBinding {
    /**
     * Returns the placeholder's own root, not the outer FrameLayout.
     */
    override fun getRoot(): ConstraintLayout = rootView
}
