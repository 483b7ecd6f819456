/*
 * Runs the simulator screen's follow-up steps, mostly as continuations after a full-screen ad.
 * Code 0 logs the back tap and shows an ad that continues with code 1. Codes 1 and 2 post a back
 * result and leave the screen. Any other code plays the click sound and refills the saber's
 * energy. SaberSimulatorClickListener starts back at code 2 and recharge at code 3.
 */
package lightsaber

import android.media.MediaPlayer
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import androidx.core.os.bundleOf
import androidx.fragment.app.setFragmentResult
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import media.SoundSetup
import utils.NavigationUtils

class SaberSimulatorRunnable(val fragment: LightSaberSimulatorFragment, val action: Int) :
    Runnable {
    override fun run() {
        when (action) {
            0 -> {
                val map= mapOf("saber" to fragment.lightSaber.name)
                NavigationUtils.logEvent(fragment, "click_back_list_saber_screen", map)
                NavigationUtils.showFullAd(fragment, "full_back_category", SaberSimulatorRunnable(fragment, 1))
            }
            1 -> {
                // The result is posted before navigating back so that the previous screen's
                // listener for "back_from_simulator_screens" receives true when it resumes.
                fragment.setFragmentResult("back_from_simulator_screens", bundleOf("back_from_simulator_screens" to true))
                NavigationUtils.navigateBack(fragment)
            }
            2 -> {
                fragment.setFragmentResult("back_from_simulator_screens", bundleOf("back_from_simulator_screens" to true))
                NavigationUtils.navigateBack(fragment)
            }
            else ->{
                // MainApplication.instance is forced non-null here, so this throws if the
                // application instance is not set.
                val player = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = player
                if (player != null) {
                    SoundSetup.prepare(2, player)
                }
                ClickSounds.buttonPlayer?.start()
                // Sets a full charge, as the taser's twin does; the drain lowers it by one per tick.
                val saberState = fragment.saberState
                saberState.intensity = LightSaber.MAX_ENERGY
                // The bar is set to full at once rather than waiting for scaleSaber's next tick,
                // which recomputes it from intensity and would otherwise show the old level for up
                // to 100 ms.
                fragment.binding.progressEnergy.scaleY = 1f

            }
        }
    }

}
