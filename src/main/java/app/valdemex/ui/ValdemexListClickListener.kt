package app.valdemex.ui

import android.media.MediaPlayer
import android.view.View
import colors.ColorParser
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import logging.AppLogger
import maps.MapUtils
import navigation.logEvent
import navigation.navigateBack
import navigation.showInterstitial

/** [action] selects which handler runs. */
class ValdemexListClickListener(val fragment: ListValdemexGunFragment, val action: Int): View.OnClickListener {
    /**
     * Action 0 plays the click sound, then shows an interstitial that pops back afterwards. Any
     * other value navigates back at once.
     */
    override fun onClick(v: View?) {
        when (action) {
            0 -> {
                fragment.logEvent(
                    "click_back_home", MapUtils.paramsOf(
                        "from" to "valdemex"
                    )
                )
                MainApplication.instance!!.run {
                    val player = MediaPlayer.create(this, R.raw.sound_click_button)
                    // MediaPlayer.create returns null on failure. Then nothing is tracked and
                    // start is skipped, but the stored player is still replaced.
                    ColorParser.buttonPlayer = player
                    if (player != null) {
                        AppLogger.track(2, player)
                    }
                    ColorParser.buttonPlayer?.start()
                }
                // ValdemexBackRunnable action 2 pops the back stack once the interstitial finishes.
                fragment.showInterstitial("full_back_home", ValdemexBackRunnable(fragment, 2))
            }
            else -> {
                fragment.logEvent(
                    "click_back_home", MapUtils.paramsOf(
                        "from" to "valdemex"
                    )
                )
                fragment.navigateBack("list_valdemex")
            }
        }
    }
}
