/*
 * Holds one valdemex gun row, an image and an outlined name text, with the root public and also
 * returned by getRoot.
 */
package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline

/** Views of item_valdemex_gun. */
class ItemTaserGunBinding(
    val rootView: ConstraintLayout,
    val imageValdemex: ImageView,
    val textValdemexName: TextViewOutline,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
