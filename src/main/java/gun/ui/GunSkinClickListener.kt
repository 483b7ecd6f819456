/*
 * Sends a click to one of the holder's two callbacks with the gun fixed at construction, so a
 * listener must be replaced when its view shows another gun.
 */
package gun.ui

import android.view.View
import com.torvetro.shotgun.prank.sounds.model.Gun

/**
 * One instance per clickable view; action picks which holder callback receives the gun.
 */
class GunSkinClickListener(
    private val holder: GunSkinViewHolder,
    private val gun: Gun,
    private val action: Int
) : View.OnClickListener {

    override fun onClick(v: View) {
        // 0: click on the lock overlay, otherwise: click on the item itself
        when (action) {
            0 -> this.holder.onLockedItemClick.invoke(this.gun)
            else -> this.holder.onItemClick.invoke(this.gun)
        }
    }
}
