/*
 * Keeps a gun row's binding, the Context that GunAdapter reads the unlock preferences from, and
 * the two callbacks that GunClickListener chooses between.
 */
package gun.ui

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.RecyclerView
import com.torvetro.shotgun.prank.sounds.model.Gun
import ui.binding.ItemGunBinding

class GunViewHolder(
    val context: Context,
    val binding: ItemGunBinding,
    val onItemClick: (Gun) -> Unit,
    val onLockedItemClick: (Gun) -> Unit
) : RecyclerView.ViewHolder(binding.rootView as ConstraintLayout)
