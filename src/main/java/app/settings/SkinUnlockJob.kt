package app.settings

import android.content.Context
import com.torvetro.shotgun.prank.sounds.model.Gun

// Marks every skin of the gun as unlocked, then notifies observers.
fun unlockSkinJob(gun: Gun, viewModel: GunViewModel) {
    if (!gun.listSkin.isNullOrEmpty()) {
        // Each skin's name is its own boolean key, so skins sharing a name share one flag.
        for (item in gun.listSkin!!) {
            val sharePref = viewModel.application.getSharedPreferences(
                "SHARE_PREF",
                Context.MODE_PRIVATE
            )
            sharePref.edit().putBoolean(item.name, true).apply()
        }
    }
    // This posts even when the gun has no skins. It uses postValue because the launcher runs this
    // on the IO dispatcher.
    viewModel.pendingEvents.postValue(Unit)
}
