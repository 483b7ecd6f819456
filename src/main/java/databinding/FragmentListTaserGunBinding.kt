/*
 * Holds the views of the valdemex gun list, given ready-made by the caller; getRoot returns the
 * ConstraintLayout root and the rest are plain read-only properties.
 */
package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.veltelix.ads.NativeAdView

/** Views of fragment_list_valdemex_gun. */
class FragmentListTaserGunBinding(
    private val rootView: ConstraintLayout,
    val banner: RelativeLayout,
    val buttonBack: ImageView,
    val buttonSetting: ImageView,
    val nativeAdView: NativeAdView,
    val recyclerViewValdemexGun: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
