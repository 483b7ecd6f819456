/*
 * Handles the gun screen's buttons, with the integer code deciding which branch a click takes.
 * Back and reload hand their navigation or energy refill to a ValdemexActionRunnable passed to
 * NavigationUtils.showFullAd, so that work runs only when that helper invokes it. Background
 * selection plays the click sound and opens a dialog, and settings opens directly. Any other code
 * toggles the zoomed layout, and the visibility button's activated state is the only record of
 * which mode is showing.
 */
package app.valdemex.ui

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ValdemexTorveTroFragment
import utils.NavigationUtils
import animation.SlideAnimator
import motion.SlideDirection
import motion.VisibilityMode
import audio.ClickSounds
import media.SoundSetup

class ValdemexButtonListener(
    val fragment: ValdemexTorveTroFragment,
    val action: Int
) : View.OnClickListener {

    override fun onClick(view: View) {
        when (action) {
            0 -> {
                // clickBack
                val event = fragment.gunState.selectedGun
                NavigationUtils.logEvent(
                    fragment,
                    "click_back_list_valdemex_screen",
                    mapOf("valdemex" to (event?.name ?: ""))
                )
                
                // Sound play
                var mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = mediaPlayer
                if (mediaPlayer != null) {
                    SoundSetup.prepare(2, mediaPlayer)
                }
                ClickSounds.buttonPlayer?.start()

                // Show Ad then action
                NavigationUtils.showFullAd(fragment, "full_back_category", ValdemexActionRunnable(fragment, 2))
            }
            1 -> {
                NavigationUtils.openSettings(fragment, "valdemex")
            }
            2 -> {
                // clickReload
                NavigationUtils.showFullAd(fragment, "full_reload", ValdemexActionRunnable(fragment, 3))
            }
            3 -> {
                // clickBackgroundSelector
                NavigationUtils.logEvent(fragment, "click_button_change_background_valdemex", null)
                
                var mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = mediaPlayer
                if (mediaPlayer != null) {
                    SoundSetup.prepare(2, mediaPlayer)
                }
                ClickSounds.buttonPlayer?.start()

                val bundle = Bundle()
                bundle.putString("type", "valdemex")
                // The bundle's type entry carries the same screen tag that is passed to
                // openSettings.
                NavigationUtils.navigate(fragment, R.id.selectBackgroundDialogFragment, bundle)
            }
            else -> {
                // zoom toggle: hides or shows the surrounding controls
                NavigationUtils.logEvent(fragment, "click_button_zoom_valdemex", null)
                
                val binding = fragment.binding
                val zoomButton = binding.buttonVisibility
                
                // When not activated, the controls are showing, so the back and background buttons
                // slide out left, settings slides out right and the banner is removed. Otherwise
                // the directions are reversed and the banner is loaded again.
                if (!zoomButton.isActivated) {
                    SlideAnimator.slide(binding.buttonBack, SlideDirection.LEFT, VisibilityMode.HIDE)
                    SlideAnimator.slide(binding.buttonSelectBg, SlideDirection.LEFT, VisibilityMode.HIDE)
                    SlideAnimator.slide(binding.buttonSetting, SlideDirection.RIGHT, VisibilityMode.HIDE)
                    binding.banner.visibility = View.GONE
                } else {
                    SlideAnimator.slide(binding.buttonBack, SlideDirection.RIGHT, VisibilityMode.SHOW)
                    SlideAnimator.slide(binding.buttonSelectBg, SlideDirection.RIGHT, VisibilityMode.SHOW)
                    SlideAnimator.slide(binding.buttonSetting, SlideDirection.LEFT, VisibilityMode.SHOW)
                    NavigationUtils.loadBanner(binding.banner, fragment, "banner_play")
                }
                // The flag is flipped after the animations so that the next click takes the
                // opposite branch.
                zoomButton.isActivated = !zoomButton.isActivated
            }
        }
    }
}
