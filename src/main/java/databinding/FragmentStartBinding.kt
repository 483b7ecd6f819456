/*
 * Holds the start screen's three views as given: the ConstraintLayout root, a FrameLayout start
 * button and a native ad view.
 */
package databinding

import android.widget.FrameLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.veltelix.ads.NativeAdView

/** Views of fragment_start. */
class FragmentStartBinding(
    private val rootView: ConstraintLayout,
    val btnStart: FrameLayout,
    val nativeAdView: NativeAdView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
