/*
 * Sets isFiring to true and then runs fireShotLoop on the fragment within the given coroutine.
 */
package app.callbacks

import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import kotlinx.coroutines.CoroutineScope

class TorveTroStartCoroutine(
    private val fragment: TorveTroFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    fragment.isFiring = true
    fragment.fireShotLoop()
}

}
