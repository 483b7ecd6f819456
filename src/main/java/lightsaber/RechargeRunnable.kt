package lightsaber

import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.RechargeSaberFragment
import utils.NavigationUtils

/**
 * Deferred action for the recharge screen. Index 0 returns to the simulator, any other index recharges.
 */
class RechargeRunnable(
    private val fragment: RechargeSaberFragment,
    private val index: Int
) : Runnable {
    override fun run() {
        // RechargeClickListener passes index 1 after the interstitial. Index 0 only navigates back
        // and does not recharge.
        when (index) {
            0 -> {
                NavigationUtils.navigateBack(fragment)
            }
            else -> {
                fragment.rechargeAndNavigate()
            }
        }
    }
}
