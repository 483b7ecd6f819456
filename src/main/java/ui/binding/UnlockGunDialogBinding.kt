/*
 * Gives typed access to the unlock-gun dialog's views: the gun's image and outlined name, an
 * unlock button and a close image, under a ConstraintLayout root.
 */
package ui.binding

import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.viewbinding.ViewBinding
import com.google.android.material.button.MaterialButton
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline

/** Views of fragment_unlock_gun_dialog. */
class UnlockGunDialogBinding(
    private val rootView: ConstraintLayout,
    val buttonClose: ImageView,
    val buttonUnlock: MaterialButton,
    val imageGun: ImageView,
    val textGunName: TextViewOutline,
) : ViewBinding {
    override fun getRoot(): ConstraintLayout = rootView
}
