/*
 * Handles clicks on the saber list screen's buttons, chosen by the action code. Code 0 is the back
 * button: it logs the event, plays the button click sound through the shared button player and
 * shows a full-screen ad whose continuation navigates back. Any other code opens settings, tagged
 * with the list screen's name.
 */
package lightsaber

import android.media.MediaPlayer
import android.view.View
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import media.SoundSetup
import utils.NavigationUtils

class ListSaberClickListener(val fragment: ListSaberFragment, val action: Int) : View.OnClickListener{
    override fun onClick(view: View?) {
        when(action){
            0->{

                val map= mapOf("from" to "saber")
               NavigationUtils.logEvent(fragment,"click_back_home", map)
                val player = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = player
                if (player != null) {
                    SoundSetup.prepare(2, player)
                }
                ClickSounds.buttonPlayer?.start()
                // Action 2 reaches the runnable's else branch, which only navigates back, so the
                // back event is not logged a second time.
                NavigationUtils.showFullAd(fragment,"full_back_home",ListSaberRunnable(fragment,2))

            }
            else->{
                NavigationUtils.openSettings(fragment,"list_saber")

            }
        }

    }

}
