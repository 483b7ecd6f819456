/*
 * Gives typed access to the settings screen's views passed to its constructor: three switches for
 * effect, flash and vibration, five ConstraintLayout rows that act as buttons, a back image, an
 * outlined title, a native ad slot and a banner container, all under the ConstraintLayout that
 * getRoot returns.
 */
package ui.binding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import com.veltelix.ads.NativeAdView

/** Views of fragment_settings. */
class SettingsBinding(
    private val rootView: ConstraintLayout,
    val banner: FrameLayout,
    val buttonBack: ImageView,
    val buttonCmp: ConstraintLayout,
    val buttonFeedback: ConstraintLayout,
    val buttonPolicy: ConstraintLayout,
    val buttonRate: ConstraintLayout,
    val buttonShare: ConstraintLayout,
    val titleText: TextViewOutline,
    val nativeAdView: NativeAdView,
    val switchEffect: SwitchCompat,
    val switchFlash: SwitchCompat,
    val switchVibration: SwitchCompat,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
