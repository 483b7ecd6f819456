/*
 * Dispatches clicks from the gun simulator screen by a fixed action code, so each button gets its
 * own listener instance. Every branch works on the fragment through apply. Most branches log an
 * analytics event, replace the shared ClickSounds.buttonPlayer with a new click sound and start
 * it, then change fire mode, navigate, toggle overlay controls, refill bullets or flip the gun.
 * The back branch hands the actual pop to BackRunnable, which runs after the full-screen ad.
 */
package app.callbacks

import android.media.MediaPlayer
import android.view.View
import android.widget.Toast
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import animation.SlideAnimator
import app.shooting.FireMode
import audio.ClickSounds
import media.SoundSetup
import motion.SlideDirection
import motion.VisibilityMode
import android.os.Bundle
import utils.NavigationUtils

/**
 * Maneja los clics de los botones del simulador de armas; [action] indica qué botón se pulsó.
 */
class GunClickListener(private val fragment: TorveTroFragment, private val action: Int) : View.OnClickListener{
    override fun onClick(v: View?) {
        // Codes 0 to 10 pick a branch; any other code falls to the else branch, which only hides
        // the detail panel.
        when (action) {
            0 -> {
                fragment.apply {
                    // The event's gun name comes from gunViewModel.selectedGun and falls back to
                    // getGun() when that is null. The branches that log a name without this
                    // fallback (1, 6, 9 and 10) use getGun() directly.
                    NavigationUtils.logEvent(this, "click_button_single", mapOf("gun" to (gunViewModel.selectedGun?.name ?: getGun().name)))
                    setFireMode(FireMode.SINGLE)
                }
            }
            1 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_select_bg_gun", mapOf("gun" to getGun().name))
                    // Each click-sound branch stores a newly created player in the shared
                    // ClickSounds field. The ?. calls skip preparing and starting when
                    // MediaPlayer.create returns null. MainApplication.instance!! throws if no
                    // application instance is set.
                    ClickSounds.buttonPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer?.let { SoundSetup.prepare(2, it) }
                    ClickSounds.buttonPlayer?.start()
                    // The dialog receives "type" = "gun" in its arguments.
                    val args = Bundle().apply {
                        putString("type", "gun")
                    }
                    NavigationUtils.navigate(this, R.id.selectBackgroundDialogFragment, args)
                }
            }
            2 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_zoom_gun", null)
                    ClickSounds.buttonPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer?.let { SoundSetup.prepare(2, it) }
                    ClickSounds.buttonPlayer?.start()
                    // The activated state of buttonVisibility serves as the toggle flag. While it
                    // is false the controls are on screen, so this branch hides them.
                    if (!binding.buttonVisibility.isActivated) {
                        SlideAnimator.slide(binding.buttonFlip, SlideDirection.LEFT, VisibilityMode.HIDE)
                        SlideAnimator.slide(binding.buttonSelectBg, SlideDirection.LEFT, VisibilityMode.HIDE)
                        SlideAnimator.slide(binding.buttonBack, SlideDirection.LEFT, VisibilityMode.HIDE)
                        SlideAnimator.slide(binding.buttonInfo, SlideDirection.LEFT, VisibilityMode.HIDE)
                        SlideAnimator.slide(binding.buttonSetting, SlideDirection.RIGHT, VisibilityMode.HIDE)
                        SlideAnimator.slide(binding.radioGroup, SlideDirection.LEFT, VisibilityMode.HIDE)
                        // The banner is removed on hide and requested again through loadBanner on
                        // show, rather than only changing its visibility.
                        binding.banner.visibility = View.GONE
                    } else {
                        SlideAnimator.slide(binding.buttonFlip, SlideDirection.RIGHT, VisibilityMode.SHOW)
                        SlideAnimator.slide(binding.buttonSelectBg, SlideDirection.RIGHT, VisibilityMode.SHOW)
                        SlideAnimator.slide(binding.buttonBack, SlideDirection.RIGHT, VisibilityMode.SHOW)
                        SlideAnimator.slide(binding.buttonInfo, SlideDirection.RIGHT, VisibilityMode.SHOW)
                        // buttonSetting slides the opposite way to the other controls, matching
                        // its RIGHT slide when hidden.
                        SlideAnimator.slide(binding.buttonSetting, SlideDirection.LEFT, VisibilityMode.SHOW)
                        SlideAnimator.slide(binding.radioGroup, SlideDirection.RIGHT, VisibilityMode.SHOW)
                        NavigationUtils.loadBanner(binding.banner, this, "banner_category")
                    }
                    // The flag flips after either branch, so repeated clicks alternate between
                    // hide and show.
                    binding.buttonVisibility.isActivated = !binding.buttonVisibility.isActivated
                }
            }
            3 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_burst_mode", mapOf("gun" to (gunViewModel.selectedGun?.name ?: getGun().name)))
                    setFireMode(FireMode.BURST)
                }
            }
            4 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_auto_hold", mapOf("gun" to (gunViewModel.selectedGun?.name ?: getGun().name)))
                    setFireMode(FireMode.AUTO)
                }
            }
            5 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_shake_mode", mapOf("gun" to (gunViewModel.selectedGun?.name ?: getGun().name)))
                    // A null shakeManager makes the comparison false, so it is handled as
                    // unsupported. The toast is shown only while the fragment has a context.
                    if (shakeManager?.isSupported == true) {
                        setFireMode(FireMode.SHAKE)
                    } else {
                        context?.let {
                            Toast.makeText(it, this.getString(R.string.shake_not_supported_text), Toast.LENGTH_SHORT).show()
                        }
                    }
                }
            }
            6 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_back_list_gun_screen", mapOf("gun" to getGun().name))
                    ClickSounds.buttonPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer?.let { SoundSetup.prepare(2, it) }
                    ClickSounds.buttonPlayer?.start()
                    // BackRunnable has no branch for 2, so it falls to its else branch. That
                    // branch sets the "back_from_simulator_screens" result and pops, the same as
                    // action 1. The logging and click sound happen here before the ad.
                    NavigationUtils.showFullAd(this, "full_back_category", BackRunnable(this, 2))
                }
            }
            7 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_reload", mapOf("gun" to (gunViewModel.selectedGun?.name ?: getGun().name)))
                    ClickSounds.buttonPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer?.let { SoundSetup.prepare(2, it) }
                    ClickSounds.buttonPlayer?.start()
                    // Reload refills from the gun's capacity. For example, numberBullet 30 sets
                    // bullets to 30 and refreshes the counter text. With a capacity of 0, bullets
                    // are set to 0 and the reload screen is opened as well.
                    val bullet = getGun().numberBullet
                    gunViewModel.bullets = bullet
                    updateBulletText()
                    if (bullet == 0) {
                        NavigationUtils.navigate(this, R.id.reloadGunFragment, null)
                    }
                    // burstRemaining is cleared on every reload, whether or not navigation
                    // happened.
                    burstRemaining = 0
                }
            }
            8 -> {
                // Opened the guide screen (navigateGuide("gun")), which this app does not have;
                // no button passes code 8.
            }
            9 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_info_gun", mapOf("gun" to getGun().name))
                    ClickSounds.buttonPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer?.let { SoundSetup.prepare(2, it) }
                    ClickSounds.buttonPlayer?.start()
                    binding.layoutDetailGun.root.visibility = View.VISIBLE
                }
            }
            10 -> {
                fragment.apply {
                    NavigationUtils.logEvent(this, "click_button_flip_gun", mapOf("gun" to getGun().name))
                    ClickSounds.buttonPlayer = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_button)
                    ClickSounds.buttonPlayer?.let { SoundSetup.prepare(2, it) }
                    ClickSounds.buttonPlayer?.start()
                    // Flipping mirrors the gun by toggling scale between 1f and -1f. For example,
                    // 1f becomes -1f, and any value other than 1f becomes 1f.
                    setGunScale(if (scale == 1f) -1f else 1f)
                }
            }
            else -> {
                fragment.apply {
                    // This hides the detail panel that code 9 makes visible.
                    binding.layoutDetailGun.root.visibility = View.GONE
                }
            }
        }
    }
}
