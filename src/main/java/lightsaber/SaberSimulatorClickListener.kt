/*
 * Handles clicks on the simulator screen's controls, with the action code choosing the button.
 * Code 0 opens the background picker with type "saber", 1 returns to the list through a
 * full-screen ad, 2 opens settings, 3 recharges through an ad, and any other code toggles a
 * full-view mode. Back and recharge hand control to SaberSimulatorRunnable codes 2 and 3, which
 * run after the ad. The toggle keeps its state in the visibility button's isActivated flag, not in
 * a field here.
 */
package lightsaber

import android.media.MediaPlayer
import android.os.Bundle
import android.view.View
import animation.SlideAnimator
import motion.SlideDirection
import motion.VisibilityMode
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment
import media.SoundSetup
import utils.NavigationUtils

class SaberSimulatorClickListener(val fragment: LightSaberSimulatorFragment, val action: Int) :
    View.OnClickListener {
    override fun onClick(view: View?) {
        when (action) {
            0 -> {
                NavigationUtils.logEvent(fragment, "click_button_change_background_saber", null)
                // Each click makes a new player and stores it in the shared ClickSounds slot. If
                // creation fails, the slot becomes null and the start below does nothing.
                val player = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = player
                if (player != null) {
                    SoundSetup.prepare(2, player)
                }
                ClickSounds.buttonPlayer?.start()
                NavigationUtils.navigate(fragment, R.id.selectBackgroundDialogFragment, Bundle().apply { putString("type","saber") })
            }
            1 -> {
                // The saber name is read from the fragment so the back event records which saber
                // was open.
                val map= mapOf("saber" to fragment.lightSaber.name)
                NavigationUtils.logEvent(fragment, "click_back_list_saber_screen", map)
                val player = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                ClickSounds.buttonPlayer = player
                if (player != null) {
                    SoundSetup.prepare(2, player)
                }
                ClickSounds.buttonPlayer?.start()
                NavigationUtils.showFullAd(fragment, "full_back_category", SaberSimulatorRunnable(fragment, 2))
            }
            2 -> {
                NavigationUtils.openSettings(fragment,"saber" )
            }
            3 -> {
                val map= mapOf("saber" to fragment.lightSaber.name)
                NavigationUtils.logEvent(fragment, "click_button_recharge_saber", map)
                // Unlike back, this path plays no click sound here; SaberSimulatorRunnable's
                // recharge branch plays it when it runs.
                NavigationUtils.showFullAd(fragment, "full_reload", SaberSimulatorRunnable(fragment, 3))
            }
            else -> {
                NavigationUtils.logEvent(fragment, "click_button_zoom_saber", null)
                val mBinding = fragment.binding
                // isActivated false means the controls are showing, so this branch hides them. The
                // back and background buttons slide left, settings slides right, and the banner is
                // removed.
                if (!mBinding.buttonVisibility.isActivated) {
                    SlideAnimator.slide(mBinding.buttonBack,SlideDirection.LEFT, VisibilityMode.HIDE)
                    SlideAnimator.slide(mBinding.buttonSelectBg,SlideDirection.LEFT, VisibilityMode.HIDE)
                    SlideAnimator.slide(mBinding.buttonSetting,SlideDirection.RIGHT, VisibilityMode.HIDE)
                    mBinding.banner.visibility=View.GONE

                } else {
                    // Each button slides in opposite to the way it left, and the banner is loaded
                    // again rather than only shown.
                    SlideAnimator.slide(mBinding.buttonBack,SlideDirection.RIGHT, VisibilityMode.SHOW)
                    SlideAnimator.slide(mBinding.buttonSelectBg,SlideDirection.RIGHT, VisibilityMode.SHOW)
                    SlideAnimator.slide(mBinding.buttonSetting,SlideDirection.LEFT, VisibilityMode.SHOW)
                    NavigationUtils.loadBanner(mBinding.banner,fragment,"banner_category")
                }
                // The flag flips after the animations so the next tap takes the other branch. The
                // first tap hides the controls and sets it true; the second shows them and sets it
                // false.
                mBinding.buttonVisibility.isActivated = !mBinding.buttonVisibility.isActivated
            }
        }
    }

}
