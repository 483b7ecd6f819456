/*
 * A hand-written ViewBinding holding the root layout and the native ad slot of the full-screen
 * native screen.
 */
package app.databinding

import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.veltelix.ads.NativeAdView

/** Views of fragment_fullscreen_native. */
class FullscreenBinding(
    private val rootView: ConstraintLayout,
    val nativeAd: NativeAdView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
