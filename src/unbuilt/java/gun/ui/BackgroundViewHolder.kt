package gun.ui

import androidx.recyclerview.widget.v1_2
import bindings.ItemViewBinding
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import functional.Consumer

/**
 * ClickActionListener type 0 calls onItemClick with the bound BackgroundImage.
 */
class BackgroundViewHolder(
    val binding: ItemViewBinding,
    val onItemClick: Consumer<BackgroundImage>
) : v1_2(binding.rootView)
