package app.callbacks

import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import utils.NavigationUtils

/**
 * Acciones de regreso desde la pantalla del simulador; [action] elige cuál se ejecuta.
 */
class BackRunnable(private val fragment: TorveTroFragment, private val action: Int) : Runnable{
    override fun run() {
        // Action 0 logs, then hands off to action 1 through the interstitial; 1 and every other
        // value run the same pop.
        when (action) {
            0 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_back_list_gun_screen", mapOf("gun" to getGun().name))
                    NavigationUtils.showFullAd(this, "full_back_category", BackRunnable(this, 1))
                }
            }
            1 -> {
                fragment.apply {
                    // Runs before popBackStack, with the back_from_simulator_screens flag set to
                    // true.
                    setFragmentResult("back_from_simulator_screens", bundleOf("back_from_simulator_screens" to true))
                    NavigationUtils.navigateBack(this)
                }
            }
            else -> {
                fragment.apply {
                    setFragmentResult("back_from_simulator_screens", bundleOf("back_from_simulator_screens" to true))
                    NavigationUtils.navigateBack(this)
                }
            }
        }

    }
}
