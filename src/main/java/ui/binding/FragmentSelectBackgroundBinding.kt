/*
 * Gives typed access to the background-picker views passed to its constructor: a list of
 * backgrounds, a preview image, accept and cancel buttons and a banner container, under a
 * ConstraintLayout root.
 */
package ui.binding

import android.widget.FrameLayout
import android.widget.ImageView
import androidx.appcompat.widget.AppCompatButton
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import androidx.viewbinding.ViewBinding

/** Views of fragment_select_background_dialog. */
class FragmentSelectBackgroundBinding(
    private val rootView: ConstraintLayout,
    val banner: FrameLayout,
    val buttonAccept: AppCompatButton,
    val buttonCancel: AppCompatButton,
    val imageSelectedBg: ImageView,
    val recyclerViewBg: RecyclerView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
