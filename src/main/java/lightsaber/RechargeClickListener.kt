package lightsaber

import android.view.View
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.RechargeSaberFragment
import utils.NavigationUtils

/**
 * Click handler for the recharge screen. Index 0 recharges the saber, any other index closes the screen.
 */
class RechargeClickListener(
    private val fragment: RechargeSaberFragment,
    private val index: Int
) : View.OnClickListener {
    override fun onClick(view: View) {
        when (index) {
            0 -> {
                // A saber that is not selected is logged with an empty name.
                NavigationUtils.logEvent(
                    fragment,
                    "click_recharge_saber_fragment",
                    mapOf(Pair("saber", fragment.viewModel.selectedSaber?.name ?: ""))
                )
                // A failing player is only printed, so a sound error never stops the recharge
                // below.
                try {
                    fragment.player?.start()
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // When rechargeCount is 0, the recharge waits until the interstitial finishes.
                // RechargeRunnable index 1 then calls rechargeAndNavigate.
                if (fragment.viewModel.rechargeCount == 0) {
                    NavigationUtils.showFullAd(fragment, "full_reload", RechargeRunnable(fragment, 1))
                } else {
                    fragment.rechargeAndNavigate()
                }
            }
            else -> {
                NavigationUtils.logEvent(fragment, "click_close_recharge_saber_fragment", null)
                NavigationUtils.navigateBack(fragment)
            }
        }
    }
}
