package gun.ui

import androidx.recyclerview.widget.RecyclerView
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import databinding.ItemTaserGunBinding

/**
 * Keeps the binding and click callback for one valdemex row.
 */
class ValdemexGunViewHolder(
    val binding: ItemTaserGunBinding,
    val onItemClick: (ValdemexGun) -> Unit
) : RecyclerView.ViewHolder(binding.rootView) {
    companion object {
        const val VIEW_TYPE: Int = 0
    }
}
