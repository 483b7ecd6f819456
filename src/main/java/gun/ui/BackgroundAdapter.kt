/*
 * Shows background images as a RecyclerView list in which one can be selected. Each row is
 * inflated from item_background, checked for its two image views and wrapped in ItemViewBinding
 * held by a BackgroundViewHolder. Binding loads the preview, shows the tick only for the selected
 * image and sends row clicks through ClickActionListener type 0 to listener.
 */
package gun.ui

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import bindings.ItemViewBinding
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.BackgroundImage
import utils.NavigationUtils

class BackgroundAdapter(
    val listener: (BackgroundImage) -> Unit,
) : ListAdapter<BackgroundImage, BackgroundViewHolder>(diffCallback) {

    companion object {
        val diffCallback = ItemDiffCallback<BackgroundImage>(0)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): BackgroundViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.item_background, parent, false)
        // missingId names the view whose lookup failed, so the exception reports it: it starts at
        // background and moves to imageTick once background is found.
        var missingId = R.id.background
        val background = NavigationUtils.findChildViewById<ImageView>(R.id.background, view)
        if (background != null) {
            missingId = R.id.imageTick
            val imageTick = NavigationUtils.findChildViewById<ImageView>(R.id.imageTick, view)
            if (imageTick != null) {
                val binding = ItemViewBinding(view as ConstraintLayout, background, imageTick, 2)
                return BackgroundViewHolder(binding, listener)
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(viewHolder: BackgroundViewHolder, position: Int) {
        val backgroundImage = getItem(position)
        val binding = viewHolder.binding
        NavigationUtils.loadImage(binding.firstView, backgroundImage.previewImage)

        binding.secondView.visibility = if (backgroundImage.isSelected) View.VISIBLE else View.GONE

        // The listener is replaced on every bind, so a recycled row reports the item it now shows.
        binding.root.setOnClickListener(ClickActionListener(0, viewHolder, backgroundImage))
    }
}
