/*
 * Supplies values and actions to TorveTroFragment by kind: kind 0 returns the navigation argument
 * gun, kind 1 builds the skin adapter with GunSkinClickHandler kinds 1 and 2, and any other kind
 * runs a shake shot and returns Unit.
 */
package app.callbacks

import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import gun.ui.GunSkinAdapter
import utils.NavigationUtils

// kind selects which of the bundled callbacks this instance runs
class TorveTroCallback(
    private val fragment: TorveTroFragment,
    private val kind: Int
) : () -> Any? {
    override fun invoke(): Any? {
    return when (kind) {
        0 -> fragment.navArgs.gun
        1 -> GunSkinAdapter(
            GunSkinClickHandler(fragment, 1),
            GunSkinClickHandler(fragment, 2)
        )
        else -> {
            val name = fragment.gunViewModel.selectedGun?.name ?: fragment.getGun().name
            val params = mapOf("gun" to name)
            NavigationUtils.logEvent(fragment, "play_shake_gun", params)

            fragment.launchShootLoop()
            // When no bullets remain after the loop starts, the reload screen opens.
            if (fragment.getBulletCount() <= 0) {
                NavigationUtils.navigate(fragment, R.id.reloadGunFragment, null)
            }
            Unit
        }
    }
}

}
