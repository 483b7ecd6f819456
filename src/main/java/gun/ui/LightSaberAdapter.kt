/*
 * Shows LightSaber entries in rows inflated from item_light_saber. onCreateViewHolder requires an
 * image view and a name text view, and throws an exception naming the first one missing.
 * onBindViewHolder loads the preview image, sets the name and installs a click listener built from
 * the holder and the bound item.
 */
package gun.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import databinding.ItemLightSaberBinding
import utils.NavigationUtils

class LightSaberAdapter(
    private val onItemClick: (LightSaber) -> Unit
) : ListAdapter<LightSaber, LightSaberViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = ItemDiffCallback<LightSaber>(2)
    }

    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): LightSaberViewHolder {
        // Passing the parent with attachToRoot false lets the row's layout params resolve against
        // the RecyclerView without adding the view to it, which the RecyclerView does itself.
        val view: View = LayoutInflater.from(parent.getContext())
            .inflate(R.layout.item_light_saber, parent, false)
        // Id of the first child view that could not be found
        var missingId = R.id.imageLightSaber
        val imageLightSaber =
            NavigationUtils.findChildViewById<View>(R.id.imageLightSaber, view) as ImageView?
        if (imageLightSaber != null) {
            missingId = R.id.textLightSaberName
            val textLightSaberName =
                NavigationUtils.findChildViewById<View>(R.id.textLightSaberName, view) as MaterialTextView?
            if (textLightSaberName != null) {
                val binding: ItemLightSaberBinding =
                    ItemLightSaberBinding(view as ConstraintLayout, imageLightSaber, textLightSaberName)
                return LightSaberViewHolder(binding, onItemClick)
            }
        }
        // For example, if the image view is found but textLightSaberName is not, missingId holds
        // textLightSaberName when the message is built.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(
        holder: LightSaberViewHolder,
        position: Int
    ) {
        val lightSaber: LightSaber = getItem(position)
        val binding: ItemLightSaberBinding = holder.binding
        NavigationUtils.loadImage(binding.imageLightSaber, lightSaber.previewImage)
        binding.textLightSaberName.setText(lightSaber.name)
        // The listener is replaced on each bind so a recycled row reports the item it now shows
        // rather than an earlier one.
        binding.getRoot().setOnClickListener(
            ClickActionListener(
                1,
                holder,
                lightSaber
            )
        )
    }
}
