/*
 * Handles taps on the reload screen by type: 0 logs a reload click with the selected gun's name,
 * or an empty name when none is selected, starts the fragment's media player and reloads the gun;
 * any other type logs a close click and navigates back.
 */
package app.callbacks

import android.view.View

import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.ReloadGunFragment

import utils.NavigationUtils

class ReloadClickListener(val frag: ReloadGunFragment, val type: Int) : View.OnClickListener {

    override fun onClick(view: View?) {
        when (type) {
            0 -> {
                NavigationUtils.logEvent(
                    frag,
                    "click_button_reload_fragment",
                    mapOf("gun" to (frag.gunViewModel.selectedGun?.name ?: ""))
                )
                // A failure starting the player is printed and does not stop the reload that
                // follows.
                try {
                    frag.mediaPlayer?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // At soundIndex 0 the reload goes to showFullAd as ReloadRunnable type 1, whose
                // run calls reloadGun; other indexes reload at once.
                if (frag.gunViewModel.soundIndex == 0) {
                    NavigationUtils.showFullAd(frag, "full_reload", ReloadRunnable(frag, 1))
                } else {
                    frag.reloadGun()
                }
            }
            else -> {
                NavigationUtils.logEvent(frag, "click_button_close_reload_fragment", null)
                NavigationUtils.navigateBack(frag)
            }
        }
    }
}
