package gun.ui

import androidx.recyclerview.widget.DiffUtil
import com.torvetro.shotgun.prank.sounds.model.LightSaber

/** The list adapters' diff: mode 2 light sabers. */
class ItemDiffCallback<T : Any>(val mode: Int) : DiffUtil.ItemCallback<T>() {
    override fun areItemsTheSame(oldItem: T, newItem: T): Boolean = when (mode) {
        else -> (oldItem as LightSaber).name == (newItem as LightSaber).name
    }

    override fun areContentsTheSame(oldItem: T, newItem: T): Boolean = oldItem == newItem
}
