/*
 * Shows a list of Gun entries, each row inflated from item_gun_skin. onCreateViewHolder looks up
 * four required child views in turn and wraps them in a binding. It gives the holder both click
 * handlers, and throws if any of the four views is absent. onBindViewHolder fills a recycled
 * holder from the current item: the image, click listeners for the row and for the lock overlay,
 * and the visibility of the overlay and the bullet layout. A skin's lock depends on a flag in
 * shared preferences.
 */
package gun.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import app.callbacks.GunSkinClickHandler
import databinding.ItemGunSkinBinding
import utils.NavigationUtils

class GunSkinAdapter(
    private val onItemClick: GunSkinClickHandler,
    private val onLockedItemClick: GunSkinClickHandler
) : ListAdapter<Gun, GunSkinViewHolder>(DIFF_CALLBACK) {

    companion object {
        private val DIFF_CALLBACK = ItemDiffCallback<Gun>(3)
    }

    /**
     * Each lookup first records its id in missingId, so when a lookup returns null the exception
     * names that view; for example, if imageView5 and inageSkin are found but layoutBullet is not,
     * the message names layoutBullet.
     */
    public override fun onCreateViewHolder(
        parent: ViewGroup,
        viewType: Int
    ): GunSkinViewHolder {
        val view = LayoutInflater.from(parent.context)
            .inflate(R.layout.item_gun_skin, parent, false)
        // Id of the first child view that could not be found
        var missingId = R.id.imageView5
        val imageView5 = NavigationUtils.findChildViewById<ImageView>(R.id.imageView5, view)
        if (imageView5 != null) {
            missingId = R.id.inageSkin
            val inageSkin = NavigationUtils.findChildViewById<ImageView>(R.id.inageSkin, view)
            if (inageSkin != null) {
                missingId = R.id.layoutBullet
                val layoutBullet =
                    NavigationUtils.findChildViewById<LinearLayout>(R.id.layoutBullet, view)
                if (layoutBullet != null) {
                    missingId = R.id.lockLayout
                    val lockLayout =
                        NavigationUtils.findChildViewById<ConstraintLayout>(R.id.lockLayout, view)
                    if (lockLayout != null) {
                        // The root is cast to ConstraintLayout, so a layout with another root type
                        // fails here with a ClassCastException.
                        val binding = ItemGunSkinBinding(
                            view as ConstraintLayout,
                            imageView5,
                            inageSkin,
                            layoutBullet,
                            lockLayout,
                            3
                        )
                        return GunSkinViewHolder(binding, onItemClick, onLockedItemClick)
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    public override fun onBindViewHolder(
        holder: GunSkinViewHolder,
        position: Int
    ) {
        val gun: Gun = getItem(position)
        val binding = holder.binding


        binding.imageView5.setImageResource(gun.image)
        val lockLayout = binding.lockLayout
        lockLayout.visibility = if (gun.isLocked) View.VISIBLE else View.GONE


        // Giving the overlay its own listener makes it clickable, so while it is visible a tap on
        // it goes to this listener rather than to the row's.
        lockLayout.setOnClickListener(
            GunSkinClickListener(holder, gun, 0)
        )
        binding.root.setOnClickListener(
            GunSkinClickListener(holder, gun, 1)
        )
        // A skin shows its lock until its name is flagged in the preferences
        val isLockedSkin = if (gun.isSkin) {
            val context = binding.root.context
            val prefs =
                context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
            // A name never written to the preferences reads as false, so that skin counts as
            // locked and its overlay shows.
            !prefs.getBoolean(gun.name, false)
        } else {
            false
        }
        // This replaces the visibility set from isLocked above, so a non-skin gun always ends with
        // the overlay hidden.
        lockLayout.visibility = if (isLockedSkin) View.VISIBLE else View.GONE
        // The bullet layout shows only for skins.
        binding.layoutBullet.visibility = if (gun.isSkin) View.VISIBLE else View.GONE
    }
}
