package app.callbacks

import android.media.MediaPlayer
import android.view.View
import android.widget.Toast
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import ui.binding.GunSelectBinding
import extensions.load
import extensions.logEvent
import extensions.navigate
import extensions.navigateGuide
import extensions.navigateSafe
import animations.visibleSlide
import logging.AppLogger
import media.ColorParser
import modes.FireMode
import modes.SlideDirection
import modes.VisibilityMode
import android.os.Bundle

/**
 * Maneja los clics de los botones del simulador de armas; [action] indica qué botón se pulsó.
 */
class GunClickListener(private val fragment: TorveTroFragment, private val action: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Codes 0 to 10 pick a button; any other code closes the gun detail view.
        when (action) {
            0 -> {
                fragment.apply {
                    // Logs the view model's current gun when it has one, otherwise the fragment's
                    // gun.
                    logEvent("click_button_single", mapOf("gun" to (viewModel.currentGun?.name ?: gun.name)))
                    fireMode = FireMode.SINGLE
                }
            }
            1 -> {
                fragment.apply {
                    logEvent("click_button_select_bg_gun", mapOf("gun" to gun.name))
                    // Each click sound replaces the shared player; instance!! throws if the
                    // application instance is null, and create may return null, hence the safe
                    // calls.
                    ColorParser.mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ColorParser.mediaPlayer?.let { AppLogger.log(2, it) }
                    ColorParser.mediaPlayer?.start()
                    val args = Bundle().apply {
                        putString("type", "gun")
                    }
                    navigate(R.id.selectBackgroundDialogFragment,args)
                }
            }
            2 -> {
                fragment.apply {
                    logEvent("click_button_zoom_gun", null)
                    ColorParser.mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ColorParser.mediaPlayer?.let { AppLogger.log(2, it) }
                    ColorParser.mediaPlayer?.start()
                    // Reads the state before the toggle below: inactive means entering zoom, so
                    // controls slide out and the banner is removed; leaving zoom reverses each
                    // slide and reloads the banner.
                    if (!(binding as GunSelectBinding).buttonZoom.isActivated) {
                        (binding as GunSelectBinding).buttonFlip.visibleSlide(SlideDirection.LEFT, VisibilityMode.HIDE)
                        (binding as GunSelectBinding).buttonSelectBg.visibleSlide(SlideDirection.LEFT, VisibilityMode.HIDE)
                        (binding as GunSelectBinding).buttonBack.visibleSlide(SlideDirection.LEFT, VisibilityMode.HIDE)
                        (binding as GunSelectBinding).buttonInfo.visibleSlide(SlideDirection.LEFT, VisibilityMode.HIDE)
                        (binding as GunSelectBinding).buttonSetting.visibleSlide(SlideDirection.RIGHT, VisibilityMode.HIDE)
                        (binding as GunSelectBinding).radioGroup.visibleSlide(SlideDirection.LEFT, VisibilityMode.HIDE)
                        (binding as GunSelectBinding).banner.visibility = View.GONE
                    } else {
                        (binding as GunSelectBinding).buttonFlip.visibleSlide(SlideDirection.RIGHT, VisibilityMode.SHOW)
                        (binding as GunSelectBinding).buttonSelectBg.visibleSlide(SlideDirection.RIGHT, VisibilityMode.SHOW)
                        (binding as GunSelectBinding).buttonBack.visibleSlide(SlideDirection.RIGHT, VisibilityMode.SHOW)
                        (binding as GunSelectBinding).buttonInfo.visibleSlide(SlideDirection.RIGHT, VisibilityMode.SHOW)
                        (binding as GunSelectBinding).buttonSetting.visibleSlide(SlideDirection.LEFT, VisibilityMode.SHOW)
                        (binding as GunSelectBinding).radioGroup.visibleSlide(SlideDirection.RIGHT, VisibilityMode.SHOW)
                        (binding as GunSelectBinding).banner.load(this, "banner_category")
                    }
                    (binding as GunSelectBinding).buttonZoom.isActivated = !(binding as GunSelectBinding).buttonZoom.isActivated
                }
            }
            3 -> {
                fragment.apply {
                    logEvent("click_button_burst_mode", mapOf("gun" to (viewModel.currentGun?.name ?: gun.name)))
                    fireMode = FireMode.BURST
                }
            }
            4 -> {
                fragment.apply {
                    logEvent("click_button_auto_hold", mapOf("gun" to (viewModel.currentGun?.name ?: gun.name)))
                    fireMode = FireMode.AUTO
                }
            }
            5 -> {
                fragment.apply {
                    logEvent("click_button_shake_mode", mapOf("gun" to (viewModel.currentGun?.name ?: gun.name)))
                    // Mode changes only when a detector exists and reports support; otherwise the
                    // previous mode stays and a toast appears if the fragment still has a context.
                    if (shakeDetector?.isSupported == true) {
                        fireMode = FireMode.SHAKE
                    } else {
                        context?.let {
                            Toast.makeText(it, this.getString(R.string.shake_not_supported_text), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            6 -> {
                fragment.apply {
                    logEvent("click_back_list_gun_screen", mapOf("gun" to gun.name))
                    ColorParser.mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ColorParser.mediaPlayer?.let { AppLogger.log(2, it) }
                    ColorParser.mediaPlayer?.start()
                    // Action 2 of BackRunnable falls to its default branch, which pops the back
                    // stack.
                    navigateSafe("full_back_category", BackRunnable(this, 2))
                }
            }
            7 -> {
                fragment.apply {
                    logEvent("click_button_reload", mapOf("gun" to (viewModel.currentGun?.name ?: gun.name)))
                    ColorParser.mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ColorParser.mediaPlayer?.let { AppLogger.log(2, it) }
                    ColorParser.mediaPlayer?.start()
                    val bullet = gun.numberBullet
                    // Reload refills to the gun's full capacity, whatever was left.
                    viewModel.bulletCount = bullet
                    updateBulletText()
                    // A gun with zero capacity opens the reload screen instead; the count stays 0.
                    if (bullet == 0) {
                        navigate(R.id.reloadGunFragment, null)
                    }
                    // Any pending burst count is discarded on reload.
                    burstRemaining = 0
                }
            }
            8 -> {
                fragment.apply {
                    // Unlike the other buttons, this one logs no event and plays no sound.
                    navigateGuide("gun")
                }
            }
            9 -> {
                fragment.apply {
                    logEvent("click_button_info_gun", mapOf("gun" to gun.name))
                    ColorParser.mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ColorParser.mediaPlayer?.let { AppLogger.log(2, it) }
                    ColorParser.mediaPlayer?.start()
                    (binding as GunSelectBinding).viewDetailGun.visibility = View.VISIBLE
                }
            }
            10 -> {
                fragment.apply {
                    logEvent("click_button_flip_gun", mapOf("gun" to gun.name))
                    ColorParser.mediaPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ColorParser.mediaPlayer?.let { AppLogger.log(2, it) }
                    ColorParser.mediaPlayer?.start()
                    // Flips by sign: scale 1f gives -1f; -1f or any other value gives 1f.
                    gunScale = if (scale == 1f) -1f else 1f
                }
            }
            else -> {
                // Hides only the detail view opened by code 9.
                fragment.apply {
                    (binding as GunSelectBinding).viewDetailGun.visibility = View.GONE
                }
            }
        }
    }
}
