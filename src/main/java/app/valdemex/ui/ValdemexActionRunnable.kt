/*
 * Runs one of several deferred actions chosen by an integer code, and serves as the continuation
 * handed to NavigationUtils.showFullAd. Code 0 logs a back click and chains an ad whose
 * continuation is code 1. Codes 1 and 2 navigate back, and any other code plays the click sound
 * and refills energy.
 */
package app.valdemex.ui

import android.media.MediaPlayer
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ValdemexTorveTroFragment
import utils.NavigationUtils
import audio.ClickSounds
import media.SoundSetup

class ValdemexActionRunnable(
    val fragment: ValdemexTorveTroFragment,
    val action: Int
) : Runnable {

    override fun run() {
        when (action) {
            0 -> {
                // clickBack
                val event = fragment.gunState.selectedGun
                NavigationUtils.logEvent(
                    fragment,
                    "click_back_list_valdemex_screen",
                    mapOf("valdemex" to (event?.name ?: ""))
                )
                // Navigation is deferred to a new runnable with code 1, so it happens only when
                // showFullAd runs that runnable.
                NavigationUtils.showFullAd(fragment, "full_back_category", ValdemexActionRunnable(fragment, 1))
            }
            1 -> {
                // clickBack nested
                NavigationUtils.navigateBack(fragment)
            }
            2 -> {
                // back navigation after the back ad
                NavigationUtils.navigateBack(fragment)
            }
            else -> {
                // reload: refill the energy
                var mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                // The shared player is replaced even when create returns null, which clears it and
                // makes the start below do nothing.
                ClickSounds.buttonPlayer = mediaPlayer
                if (mediaPlayer != null) {
                    SoundSetup.prepare(2, mediaPlayer)
                }
                ClickSounds.buttonPlayer?.start()
                fragment.setEnergy(ValdemexGun.MAX_ENERGY)
            }
        }
    }
}
