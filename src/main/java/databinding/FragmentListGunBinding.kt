/*
 * Holds the gun list screen's views, passed in already found; getRoot hands back the
 * ConstraintLayout root, and each other view is read through its own property.
 */
package databinding

import android.widget.ImageView
import android.widget.RelativeLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding
import com.veltelix.ads.NativeAdView

/** Views of fragment_list_gun. */
class FragmentListGunBinding(
    private val rootView: ConstraintLayout,
    val banner: RelativeLayout,
    val buttonBack: ImageView,
    val buttonSetting: ImageView,
    val nativeAdView: NativeAdView,
    val recyclerViewGun: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
