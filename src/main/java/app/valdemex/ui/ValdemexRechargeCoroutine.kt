/*
 * Counts energy down by one through fragment.setEnergy every 100 ms, reading gunState.intensity on
 * each tick. For example, 50 points run out after about 5 s.
 */
package app.valdemex.ui

import kotlinx.coroutines.cancel
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ValdemexTorveTroFragment
import utils.NavigationUtils
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

// Drains one energy point every 100 ms and opens the recharge screen when empty
suspend fun ValdemexRechargeCoroutine(coroutineScope: CoroutineScope, fragment: ValdemexTorveTroFragment) {
    delay(100L)
    while (true) {
        fragment.setEnergy(fragment.gunState.intensity - 1)
        if (fragment.gunState.intensity <= 0) {
            NavigationUtils.navigate(fragment, R.id.rechargeValdemexGunFragment, null)
            // If this coroutine runs in the cancelled scope, the next delay throws, so the
            // navigation fires once.
            coroutineScope.cancel()
        }
        delay(100L)
    }
}
