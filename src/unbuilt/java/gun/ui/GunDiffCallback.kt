package gun.ui

import com.facebook.internal.j0_2
import com.torvetro.shotgun.prank.sounds.model.Gun

/**
 * GunAdapter uses mode 1 and BackgroundAdapter mode 0.
 */
class GunDiffCallback(val mode: Int) : j0_2<Gun>() {
    /**
     * Mode 1 compares name, image and lock state; other modes compare image only.
     */
    override fun Q(oldItem: Gun, newItem: Gun): Boolean {
        return when (mode) {
            1 -> oldItem.name == newItem.name && oldItem.image == newItem.image && oldItem.isLocked == newItem.isLocked
            else -> oldItem.image == newItem.image
        }
    }

    /**
     * Mode 1 treats items with the same name as the same item; other modes match on id.
     */
    override fun R(oldItem: Gun, newItem: Gun): Boolean {
        return when (mode) {
            1 -> oldItem.name == newItem.name
            else -> oldItem.id == newItem.id
        }
    }
}
