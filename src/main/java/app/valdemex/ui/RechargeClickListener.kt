package app.valdemex.ui

import android.view.View
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.RechargeValdemexGunFragment
import maps.MapUtils
import navigation.logEvent
import navigation.navigateTo
import navigation.showInterstitial

/** [action] 0 recharges the gun, any other value closes the screen. */
class RechargeClickListener(val fragment: RechargeValdemexGunFragment, val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.logEvent(
                    "click_recharge_valdemex_fragment", MapUtils.paramsOf(
                        "saber" to (fragment.getGunState().gun?.name ?: "")
                    )
                )
                // A failing sound is only printed and does not stop the recharge.
                try {
                    fragment.player?.start()
                }catch (e: Exception){
                    e.printStackTrace()
                }
                fragment.getGunState().run{
                    // With no ammo left, the recharge waits for the interstitial via
                    // RechargeRunnable action 1. Otherwise it happens at once.
                    if(ammo == 0) fragment.showInterstitial("full_reload", RechargeRunnable(fragment, 1))
                    else fragment.rechargeGun()
                }
            }
            else -> {
                fragment.logEvent("click_close_recharge_valdemex_fragment", null)
                fragment.navigateTo(R.id.valdemexTorveTroFragment)
            }
        }
    }
}
