package app.valdemex.ui

import com.torvetro.shotgun.prank.sounds.ui.tasergun.RechargeValdemexGunFragment
import utils.NavigationUtils

/** [action] 0 returns to the simulator, any other value recharges the gun. */
class RechargeRunnable(val fragment: RechargeValdemexGunFragment, val action: Int): Runnable {
    /**
     * Action 0 only navigates. Every other value recharges, as after the reload interstitial.
     */
    override fun run() {
        when (action) {
            0 -> NavigationUtils.navigateBack(fragment)
            else -> fragment.rechargeGun()
        }
    }
}
