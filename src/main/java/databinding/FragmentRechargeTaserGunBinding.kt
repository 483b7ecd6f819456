/*
 * Holds the recharge screen's views, supplied by the caller: a close image, a MaterialButton to
 * recharge, a FrameLayout banner and two native ad views of the same type.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.veltelix.ads.NativeAdView

/** Views of fragment_recharge_valdemex_gun. */
class FragmentRechargeTaserGunBinding(
    private val rootView: ConstraintLayout,
    val banner: FrameLayout,
    val buttonClose: ImageView,
    val buttonRecharge: MaterialButton,
    val nativeAdView: NativeAdView,
    val nativeAdViewBottom: NativeAdView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
