/*
 * Holds one light-saber row's binding and the callback the adapter passes in, with the binding's
 * root handed to RecyclerView as the item view.
 */
package gun.ui

import androidx.recyclerview.widget.RecyclerView
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import databinding.ItemLightSaberBinding

class LightSaberViewHolder(
    val binding: ItemLightSaberBinding,
    val onItemClick: (LightSaber) -> Unit
) : RecyclerView.ViewHolder(binding.rootView) {
    companion object {
        const val VIEW_TYPE: Int = 0
    }
}
