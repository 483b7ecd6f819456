/*
 * Drains the saber's energy by one unit every 100 ms, shows the level on the energy bar and sends
 * the user to recharge when it runs out.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

suspend fun CoroutineScope.scaleSaber(
    fragment: LightSaberSimulatorFragment
){
    while (true){
        delay(100)
        val saberState=fragment.saberState
        saberState.intensity-=1
        val intensity=saberState.intensity
        val binding=fragment._binding
        // The bar's height tracks intensity out of 100; for example, intensity 40 gives scaleY
        // 0.4. A null binding, as after the view is gone, skips the update.
        binding?.progressEnergy?.scaleY= (intensity.toFloat()/100)
        if (intensity==0){
            fragment.stopEffects()
        }
        // This is checked apart from the ==0 test so that a start at 0 or below still leads to
        // recharge. From 0, the first tick gives -1, which skips stopEffects but still navigates
        // and cancels.
        if (fragment.saberState.intensity<=0){
            fragment.navigateToRecharge()
            cancel()
        }
    }

}
