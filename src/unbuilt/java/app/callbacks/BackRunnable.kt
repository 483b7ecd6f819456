package app.callbacks

import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import extensions.logEvent
import extensions.navigateSafe
import extensions.popBackStack

/**
 * Acciones de regreso desde la pantalla del simulador; [action] elige cuál se ejecuta.
 */
class BackRunnable(private val fragment: TorveTroFragment, private val action: Int) : Runnable{
    override fun run() {
        // Action 0 logs, then hands off to action 1 through navigateSafe; 1 and every other value
        // run the same pop.
        when (action) {
            0 -> {
                fragment.apply {
                    logEvent("click_back_list_gun_screen", mapOf("gun" to gun.name))
                    navigateSafe("full_back_category", BackRunnable(this, 1))
                }
            }
            1 -> {
                fragment.apply {
                    // Runs before popBackStack, with the back_from_simulator_screens flag set to
                    // true.
                    com.bumptech.glide.f_2.I1(com.bumptech.glide.e_2.d("back_from_simulator_screens" to true), this)
                    popBackStack()
                }
            }
            else -> {
                fragment.apply {
                    com.bumptech.glide.f_2.I1(com.bumptech.glide.e_2.d("back_from_simulator_screens" to true), this)
                    popBackStack()
                }
            }
        }

    }
}
