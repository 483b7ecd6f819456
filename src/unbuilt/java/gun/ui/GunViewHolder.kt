package gun.ui

import android.content.Context
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.v1_2
import com.torvetro.shotgun.prank.sounds.model.Gun
import functional.Consumer
import ui.binding.ItemGunBinding

/**
 * The context is used to read the unlock flags from shared preferences while binding.
 */
class GunViewHolder(
    val context: Context,
    val binding: ItemGunBinding,
    val onItemClick: Consumer<Gun>,
    val onLockedItemClick: Consumer<Gun>
) : v1_2(binding.rootLayout as ConstraintLayout)
