/*
 * Holds one gun row's binding along with the two Gun callbacks the adapter passes in.
 */
package gun.ui

import androidx.recyclerview.widget.RecyclerView
import com.torvetro.shotgun.prank.sounds.model.Gun
import databinding.ItemGunSkinBinding

class GunSkinViewHolder(
    val binding: ItemGunSkinBinding,
    val onItemClick: (Gun) -> Unit,
    val onLockedItemClick: (Gun) -> Unit
) : RecyclerView.ViewHolder(binding.getRoot())
