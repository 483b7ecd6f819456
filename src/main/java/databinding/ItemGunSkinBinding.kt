/*
 * Holds one gun-skin row's views, given by the caller: two images, a bullet LinearLayout and a
 * lock ConstraintLayout, plus an integer variant stored as given.
 */
package databinding

import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of item_gun_skin. */
class ItemGunSkinBinding(
    private val rootView: ConstraintLayout,
    val imageView5: ImageView,
    val inageSkin: ImageView,
    val layoutBullet: LinearLayout,
    val lockLayout: ConstraintLayout,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
