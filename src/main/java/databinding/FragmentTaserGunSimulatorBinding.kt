/*
 * Holds the taser simulator screen's views, passed in ready-made: the background and gun images,
 * the lightning and energy images, four image buttons, a LinearLayout recharge control, a banner
 * and two native ad views of the same type.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.veltelix.ads.NativeAdView

/** Views of fragment_valdemex_gun_simulator. */
class FragmentTaserGunSimulatorBinding(
    private val rootView: ConstraintLayout,
    val background: ImageView,
    val banner: FrameLayout,
    val buttonBack: ImageView,
    val buttonRecharge: LinearLayout,
    val buttonSelectBg: ImageView,
    val buttonSetting: ImageView,
    val buttonVisibility: ImageView,
    val gifLightning: ImageView,
    val imageValdemexGun: ImageView,
    val nativeAdView: NativeAdView,
    val nativeAdView2: NativeAdView,
    val progressEnergy: ImageView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
