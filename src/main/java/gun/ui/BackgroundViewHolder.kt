/*
 * Holds one background row's binding and the callback that ClickActionListener type 0 calls with
 * the row's BackgroundImage.
 */
package gun.ui

import androidx.recyclerview.widget.RecyclerView
import bindings.ItemViewBinding
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage

class BackgroundViewHolder(
    val binding: ItemViewBinding,
    val onItemClick: (BackgroundImage) -> Unit
) : RecyclerView.ViewHolder(binding.rootView)
