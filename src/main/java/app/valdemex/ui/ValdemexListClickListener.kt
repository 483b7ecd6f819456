/*
 * Handles clicks on the gun list screen. Action 0 logs a back-home click, plays the button sound
 * and shows an interstitial that then pops back. Any other value logs the same event and opens
 * settings tagged list_valdemex.
 */
package app.valdemex.ui

import android.media.MediaPlayer
import android.view.View
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import media.SoundSetup
import utils.NavigationUtils

/** [action] selects which handler runs. */
class ValdemexListClickListener(val fragment: ListValdemexGunFragment, val action: Int): View.OnClickListener {
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                NavigationUtils.logEvent(
                    fragment, "click_back_home", mapOf(
                        "from" to "valdemex"
                    )
                )
                MainApplication.instance!!.run {
                    // Each click builds a fresh player and stores it in ClickSounds.buttonPlayer.
                    // When create returns null, prepare is skipped and start does nothing.
                    val player = MediaPlayer.create(this, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer = player
                    if (player != null) {
                        SoundSetup.prepare(2, player)
                    }
                    ClickSounds.buttonPlayer?.start()
                }
                // ValdemexBackRunnable action 2 pops the back stack once the interstitial finishes.
                NavigationUtils.showFullAd(fragment, "full_back_home", ValdemexBackRunnable(fragment, 2))
            }
            else -> {
                NavigationUtils.logEvent(
                    fragment, "click_back_home", mapOf(
                        "from" to "valdemex"
                    )
                )
                NavigationUtils.openSettings(fragment, "list_valdemex")
            }
        }
    }
}
