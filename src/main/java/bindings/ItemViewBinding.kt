/*
 * Hand-written view binding that only holds the views given to its constructor; getRoot returns
 * the root layout passed in.
 */
package bindings

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding

/** Views of item_background. */
class ItemViewBinding(
    val rootView: ConstraintLayout,
    val firstView: ImageView,
    val secondView: ImageView,
    val variant: Int,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
