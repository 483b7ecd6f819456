package lightsaber

import android.media.MediaPlayer
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import media.SoundSetup
import utils.NavigationUtils

/**
 * Step run through a full-screen ad: 0 logs and chains to 1; 1 and 2 act the same; others play the
 * click sound.
 */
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
                com.bumptech.glide.f_2.I1(com.bumptech.glide.e_2.d("back_from_simulator_screens" to true), fragment)
                NavigationUtils.navigateBack(fragment)
            }
            2 -> {
                com.bumptech.glide.f_2.I1(com.bumptech.glide.e_2.d("back_from_simulator_screens" to true), fragment)
                NavigationUtils.navigateBack(fragment)
            }
            else ->{
                // A null player from MediaPlayer.create leaves nothing to start below.
                val player = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = player
                if (player != null) {
                    SoundSetup.prepare(2, player)
                }
                ClickSounds.buttonPlayer?.start()
                // The charge is only read here, the value is not used.
                val saberState = fragment.saberState.value
                saberState.intensity

            }
        }
    }

}
