/*
 * Deferred reload-screen action: type 0 navigates back from the fragment, and any other type
 * reloads its gun.
 */
package app.callbacks

import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.ReloadGunFragment

import utils.NavigationUtils

class ReloadRunnable(val frag: ReloadGunFragment, val type: Int) : Runnable {

    override fun run() {
        when (type) {
            0 -> NavigationUtils.navigateBack(frag)
            else -> frag.reloadGun()
        }
    }
}
