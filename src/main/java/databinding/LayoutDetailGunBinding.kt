/*
 * Holds the gun detail panel's views: a close image, a nested ItemGunBinding for the gun itself,
 * and five MaterialTextViews for its type, origin, length, service and weight.
 */
package databinding

import android.widget.FrameLayout
import android.widget.ImageView
import com.google.android.material.textview.MaterialTextView
import androidx.viewbinding.ViewBinding
import ui.binding.ItemGunBinding

/** Views of layout_detail_gun. */
class LayoutDetailGunBinding(
    private val rootView: FrameLayout,
    val buttonClose: ImageView,
    val layoutGun: ItemGunBinding,
    val textType: MaterialTextView,
    val textPlaceOrigin: MaterialTextView,
    val textLength: MaterialTextView,
    val textInService: MaterialTextView,
    val textWeight: MaterialTextView,
) : ViewBinding {
    override fun getRoot(): FrameLayout = rootView
}
