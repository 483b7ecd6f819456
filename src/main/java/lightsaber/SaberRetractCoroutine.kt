/*
 * Shrinks the fragment's energyScale by 0.01 about once a millisecond, clamping it to 0 and
 * cancelling lightningJob once it drops below 0.01.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import kotlinx.coroutines.delay

suspend fun retractSaber(
    fragment: LightSaberSimulatorFragment
){
    // The loop has no exit of its own; it ends only when the coroutine running it is cancelled,
    // which delay(1) detects.
    while (true) {
        fragment.energyScale = fragment.energyScale - 0.01f
        if (fragment.energyScale < 0.01f) {
            fragment.energyScale = 0f
            fragment.lightningJob?.cancel()
        }
        delay(1)

    }
}
