/*
 * Holds one light-saber row, its image and its name text; rootView is public here, so callers may
 * read it directly as well as through getRoot.
 */
package databinding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.textview.MaterialTextView

/** Views of item_light_saber. */
class ItemLightSaberBinding(
    val rootView: ConstraintLayout,
    val imageLightSaber: ImageView,
    val textLightSaberName: MaterialTextView,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
