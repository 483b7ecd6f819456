/*
 * Grows the fragment's energyScale in steps of 0.01 about once a millisecond, so starting from 0
 * it reaches full after roughly 100 ticks.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.delay

suspend fun CoroutineScope.extendSaber(
    fragment: LightSaberSimulatorFragment
){
    while (true) {
        fragment.energyScale = fragment.energyScale + 0.01f
        if (fragment.energyScale > 0.99f) {
            // The clamp is needed because repeated float additions of 0.01 do not land exactly on
            // 1.
            fragment.energyScale = 1f
            // This cancels the scope the function was called on. The following delay sees the
            // cancellation and throws, which is what ends the loop.
            this.cancel()
        }
        delay(1)
    }
}
