package app.callbacks

import android.media.MediaPlayer
import android.view.View
import androidx.core.os.bundleOf
import app.nav.logEvent
import app.nav.navigateTo
import app.nav.showInterstitialAd
import app.sound.ColorParser
import app.util.AppLogger
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment

// kind selects which of the bundled callbacks this instance runs
class ListGunClickListener(
    private val fragment: ListGunFragment,
    private val kind: Int
) : View.OnClickListener {
    /**
     * Kind 0 opens the gun list. Other kinds play the button sound, log the back tap, and show an
     * interstitial before popping back.
     */
    override fun onClick(v: View) {
    when (kind) {
        0 -> {
            fragment.navigateTo("list_gun")
        }
        else -> {
            // Each tap replaces the shared button player. When create returns null, the sound does
            // not play.
            ColorParser.buttonPlayer =
                MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ?.apply { AppLogger.register(2, this) }
            ColorParser.buttonPlayer?.start()
            fragment.logEvent(
                "click_back_home",
                bundleOf("from" to "gun")
            )
            fragment.showInterstitialAd(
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
