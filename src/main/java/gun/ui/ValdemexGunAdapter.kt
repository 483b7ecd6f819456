/*
 * Shows ValdemexGun entries in rows inflated from item_valdemex_gun. onCreateViewHolder checks
 * four child views in order and throws an exception naming the first one missing, but keeps only
 * the image and name in the binding. onBindViewHolder loads the image, sets the name and replaces
 * the row's click listener.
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
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import app.valdemex.ui.ValdemexListCallback
import databinding.ItemTaserGunBinding
import utils.NavigationUtils

class ValdemexGunAdapter(
    private val onItemClick: ValdemexListCallback
) : ListAdapter<ValdemexGun, ValdemexGunViewHolder>(DIFF_CALLBACK) {
    override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): ValdemexGunViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_valdemex_gun, parent, false)
        // The cast runs before any lookup, so a root of another type fails with a
        // ClassCastException rather than the missing-view exception.
        val layout = view as ConstraintLayout
        // Id of the first child view that could not be found
        var missingId = R.id.imageValdemex
        val imageValdemex = NavigationUtils.findChildViewById<View>(R.id.imageValdemex, view) as ImageView?
        if (imageValdemex != null) {
            missingId = R.id.textValdemexName
            val textValdemexName =
                NavigationUtils.findChildViewById<View>(R.id.textValdemexName, view) as TextViewOutline?
            if (textValdemexName != null) {
                missingId = R.id.textTimeWatchedAds
                // textTimeWatchedAds and viewLocked are only checked for presence; a row lacking
                // either still fails here, though neither is passed to the binding.
                if ((NavigationUtils.findChildViewById<View>(R.id.textTimeWatchedAds, view) as MaterialTextView?) != null) {
                    missingId = R.id.viewLocked
                    if ((NavigationUtils.findChildViewById<View>(R.id.viewLocked, view) as ConstraintLayout?) != null) {
                        val binding = ItemTaserGunBinding(layout, imageValdemex, textValdemexName)
                        return ValdemexGunViewHolder(binding, onItemClick)
                    }
                }
            }
        }
        // For example, if the image and name are found but textTimeWatchedAds is not, missingId
        // holds textTimeWatchedAds when the exception is built.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun onBindViewHolder(
        holder: ValdemexGunViewHolder,
        position: Int
    ) {
        val valdemexGun: ValdemexGun = getItem(position)
        val binding = holder.binding

        NavigationUtils.loadImage(binding.imageValdemex, valdemexGun.image)
        binding.textValdemexName.setText(valdemexGun.name)


        // Replaced on every bind so a recycled row reports its current valdemex.
        binding.root.setOnClickListener(
            ClickActionListener(
                2,
                holder,
                valdemexGun
            )
        )
    }

    companion object {
        private val DIFF_CALLBACK = ItemDiffCallback<ValdemexGun>(4)
    }
}
