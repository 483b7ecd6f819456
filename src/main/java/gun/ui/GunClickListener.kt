/*
 * Routes a gun row click: clickType 0 (TYPE_LOCKED) goes to onLockedItemClick, and any other
 * value, TYPE_UNLOCKED included, goes to onItemClick.
 */
package gun.ui

import android.view.View
import com.torvetro.shotgun.prank.sounds.model.Gun

class GunClickListener(
    val gunViewHolder: GunViewHolder,
    val gun: Gun,
    val clickType: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
        when (clickType) {
            0 -> gunViewHolder.onLockedItemClick.invoke(gun)
            else -> gunViewHolder.onItemClick.invoke(gun)
        }
    }

    companion object {
        const val TYPE_LOCKED = 0
        const val TYPE_UNLOCKED = 1
    }
}
