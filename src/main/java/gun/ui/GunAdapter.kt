/*
 * Displays guns as a RecyclerView list with locked and unlocked styles. Rows are inflated from
 * item_gun, bound through ItemGunBinding and held by GunViewHolder together with both callbacks.
 * Binding loads the image and name, decides from the model and the SHARE_PREF preferences whether
 * the gun is still locked, styles the row to match and installs a GunClickListener that picks the
 * locked or normal callback. GunDiffCallback in mode 1 decides which items ListAdapter rebinds.
 */
package gun.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import androidx.appcompat.widget.RemoteConfig
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.recyclerview.widget.ListAdapter
import app.callbacks.ListGunClickHandler
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import ui.binding.ItemGunBinding
import utils.NavigationUtils

class GunAdapter(
    val onItemClick: ListGunClickHandler,
    val onLockedItemClick: ListGunClickHandler
) : ListAdapter<Gun, GunViewHolder>(diffCallback) {

    companion object {
        val diffCallback = GunDiffCallback(1)
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): GunViewHolder {
        return GunViewHolder(
            parent.context,
            ItemGunBinding.bind(
                LayoutInflater.from(parent.context).inflate(R.layout.item_gun, parent, false)
            ),
            onItemClick,
            onLockedItemClick
        )
    }

    override fun onBindViewHolder(viewHolder: GunViewHolder, position: Int) {
        val gun = getItem(position)
        val binding = viewHolder.binding
        NavigationUtils.loadImage(binding.imageGun as ImageView, gun.image)
        (binding.textGunName as TextViewOutline).text = gun.name
        // a locked gun counts as unlocked once its name is stored as true in the preferences
        val isLocked = gun.isLocked && !viewHolder.context.getSharedPreferences(
            "SHARE_PREF",
            Context.MODE_PRIVATE
        ).getBoolean(gun.name, false)
        // Both branches set badge visibility, background and click listener, so a recycled row
        // never keeps the look or listener of the gun it showed before.
        if (isLocked) {
            (binding.imageAds as ImageView).visibility = View.VISIBLE
            (binding.containerContainer as ConstraintLayout).setBackgroundResource(R.drawable.bg_item_gun_locked)
            (binding.rootView as ConstraintLayout).setOnClickListener(
                GunClickListener(viewHolder, gun, GunClickListener.TYPE_LOCKED)
            )
        } else {
            (binding.imageAds as ImageView).visibility = View.GONE
            (binding.containerContainer as ConstraintLayout).setBackgroundResource(R.drawable.bg_item_gun)
            (binding.rootView as ConstraintLayout).setOnClickListener(
                GunClickListener(viewHolder, gun, GunClickListener.TYPE_UNLOCKED)
            )
        }
        val imageNew = binding.imageNew as ImageView
        // The new badge needs both the isNew flag and the remote config key, and a RemoteConfig
        // instance is created on each bind.
        imageNew.visibility =
            if (gun.isNew && RemoteConfig().getBoolean("key_config_new_flow_gun") == true) View.VISIBLE else View.GONE
    }
}
