/*
 * Tells ListAdapter whether two Gun entries are the same item and whether they need a rebind. Mode
 * 1 matches items by name and treats them as unchanged when name, image and isLocked are equal;
 * any other mode matches by id and compares only image.
 */
package gun.ui

import androidx.recyclerview.widget.DiffUtil
import com.torvetro.shotgun.prank.sounds.model.Gun

/**
 * GunAdapter uses mode 1.
 */
class GunDiffCallback(val mode: Int) : DiffUtil.ItemCallback<Gun>() {
    override fun areContentsTheSame(oldItem: Gun, newItem: Gun): Boolean {
        return when (mode) {
            1 -> oldItem.name == newItem.name && oldItem.image == newItem.image && oldItem.isLocked == newItem.isLocked
            else -> oldItem.image == newItem.image
        }
    }

    override fun areItemsTheSame(oldItem: Gun, newItem: Gun): Boolean {
        return when (mode) {
            1 -> oldItem.name == newItem.name
            else -> oldItem.id == newItem.id
        }
    }
}
