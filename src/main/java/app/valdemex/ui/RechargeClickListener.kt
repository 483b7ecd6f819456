package app.valdemex.ui

import android.view.View
import com.torvetro.shotgun.prank.sounds.ui.tasergun.RechargeValdemexGunFragment
import utils.NavigationUtils

/** [action] 0 recharges the gun, any other value closes the screen. */
class RechargeClickListener(val fragment: RechargeValdemexGunFragment, val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                NavigationUtils.logEvent(
                    fragment, "click_recharge_valdemex_fragment", mapOf(
                        "saber" to (fragment.gunState.selectedGun?.name ?: "")
                    )
                )
                // A failing sound is only printed and does not stop the recharge.
                try {
                    fragment.player?.start()
                }catch (e: Exception){
                    e.printStackTrace()
                }
                fragment.gunState.run{
                    // While rechargeCount is 0, the recharge waits for the interstitial via
                    // RechargeRunnable action 1. Otherwise it happens at once.
                    if(rechargeCount == 0) NavigationUtils.showFullAd(fragment, "full_reload", RechargeRunnable(fragment, 1))
                    else fragment.rechargeGun()
                }
            }
            else -> {
                NavigationUtils.logEvent(fragment, "click_close_recharge_valdemex_fragment", null)
                NavigationUtils.navigateBack(fragment)
            }
        }
    }
}
