/*
 * Starts the saber: it plays the appear sound, extends the blade in a child coroutine and, on the
 * final stage, stops the effects two seconds later.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

suspend fun CoroutineScope.igniteSaber(
    fragment: LightSaberSimulatorFragment,isFinalStage: Boolean
) {

        with(fragment) {
            appearedSound?.startPlayback()
            // Launching keeps extendSaber from blocking, so the wait below runs alongside the
            // growth. Inside launch the receiver is the child's scope, so extendSaber's
            // self-cancel stops only this child.
            launch {
                extendSaber(fragment)
            }
        }
        if (isFinalStage) {
            delay(2000)
            fragment.stopEffects()
        }

}
