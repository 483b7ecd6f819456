/*
 * Click listener for ListGunFragment buttons: kind 0 opens settings with the source "list_gun",
 * and any other kind plays the button click sound, logs a back-home click and navigates back after
 * a full-screen ad.
 */
package app.callbacks

import android.media.MediaPlayer
import android.view.View
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import media.SoundSetup
import utils.NavigationUtils

// kind selects which of the bundled callbacks this instance runs
class ListGunClickListener(
    private val fragment: ListGunFragment,
    private val kind: Int
) : View.OnClickListener {
    override fun onClick(v: View) {
    when (kind) {
        0 -> {
            NavigationUtils.openSettings(fragment, "list_gun")
        }
        else -> {
            // A failed create leaves buttonPlayer null, and the click then stays silent.
            ClickSounds.buttonPlayer =
                MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ?.apply { SoundSetup.prepare(2, this) }
            ClickSounds.buttonPlayer?.start()
            NavigationUtils.logEvent(
                fragment,
                "click_back_home",
                mapOf("from" to "gun")
            )
            // ListGunBackRunnable kind 1 only navigates back, whereas kind 0 would log the event
            // and show the ad again.
            NavigationUtils.showFullAd(
                fragment,
                "full_back_home",
                ListGunBackRunnable(
                    fragment,
                    1
                )
            )
        }
    }
}

}
