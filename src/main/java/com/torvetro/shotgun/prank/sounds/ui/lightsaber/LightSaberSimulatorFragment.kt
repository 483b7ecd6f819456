/*
 * Runs a touch-and-shake light saber simulator with an energy meter. Touching down or shaking the
 * device calls playEffects, which starts the appear and running sounds, the flash controller, the
 * lightning animation, the blade pulse, the energy drain and vibration. Lifting the finger calls
 * stopEffects, which undoes these and plays the disappear sound. When saberState.intensity is 0,
 * the effects are skipped and the recharge screen opens instead. The binding is built by hand from
 * the inflated layout, and initViews must run before any effect, because it creates the sound
 * holders, the flash manager and the shake controller that the other methods reach through
 * nullable fields.
 */
package com.torvetro.shotgun.prank.sounds.ui.lightsaber

import android.graphics.drawable.AnimationDrawable
import android.os.Build
import android.os.VibrationEffect
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout

import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import androidx.navigation.fragment.navArgs

import com.veltelix.ads.NativeAdView
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.LightSaber

import app.dispatch.ShakeSensorController

import ui.binding.FragmentLightSaberSimulatorBinding

import app.media.TaggedHolder

import app.nav.BaseBindingFragment

import utils.NavigationUtils

import effects.FlashManager

import lightsaber.SaberSimulatorArgs
import lightsaber.SaberSimulatorClickListener
import lightsaber.SaberSimulatorRunnable
import lightsaber.scaleSaber

import tracking.PlayedWeapons
import app.settings.LightSaberViewModel
import app.settings.SettingsViewModel

import util.VibratorHolder

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.delay
import kotlinx.coroutines.isActive
import kotlinx.coroutines.launch

import org.koin.androidx.viewmodel.ext.android.activityViewModel

class LightSaberSimulatorFragment :
    BaseBindingFragment<FragmentLightSaberSimulatorBinding>()

{
    /**
     * settingsViewModel and soundState are two delegates of the same type on the same activity, so
     * both resolve to one shared SettingsViewModel; one carries the screenVisible flag and the
     * other the sound, flash and vibration toggles.
     */
    private val settingsViewModel: SettingsViewModel by activityViewModel()
    private val soundState: SettingsViewModel by activityViewModel()
    /**
     * Shared with the activity, so the intensity and background chosen on other screens are read
     * here.
     */
    val saberState: LightSaberViewModel by activityViewModel()
    val args: SaberSimulatorArgs by navArgs()
    /**
     * The three sound holders stay null unless initViews found a context, so every use goes
     * through a safe call.
     */
    private var runningSound : TaggedHolder? = null
    var appearedSound : TaggedHolder? = null
    private var disappearedSound : TaggedHolder? = null
    private var effectPlayer: FlashManager ?= null
    /**
     * The setter mirrors the value onto the blade's scaleY. Because the blade's pivotY is 0, a
     * value of 0.92 shortens it from the bottom edge while its top stays put. The write is skipped
     * when _binding is null.
     */
    var energyScale = 0f
        set(value) {
            field = value
            _binding?.imageLightSaber?.run {
                scaleY = value
            }
        }
    /**
     * Each job is cancelled before it is replaced, so at most one lightning job, one pulse and one
     * drain run at a time.
     */
    var lightningJob: Job? = null
    private var pulseJob: Job? = null
    private var drainJob: Job? = null
    private var lightningAnimation: AnimationDrawable? = null
    private var shakeDetector: ShakeSensorController? = null


    /**
     * Looks up every required view in order. The first lookup that returns null leaves run early
     * with id still pointing at that view, so the code after the block reports it by resource
     * name.
     */
    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?
    ): FragmentLightSaberSimulatorBinding {
        val view = inflater.inflate(R.layout.fragment_light_saber_simulator, container, false)
        // Each lookup records its id first, so the first missing view can be reported by name.
        var id = R.id.background
        run {
            val background = NavigationUtils.findChildViewById<View>(R.id.background, view) as ImageView? ?: return@run
            id = R.id.banner
            val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as FrameLayout? ?: return@run
            id = R.id.barrier
            NavigationUtils.findChildViewById<View>(R.id.barrier, view) as Barrier? ?: return@run
            // The root is cast directly, so a root of another type throws ClassCastException
            // rather than the missing-view message.
            val contentLayout = view as ConstraintLayout
            id = R.id.buttonBack
            val buttonBack = NavigationUtils.findChildViewById<View>(R.id.buttonBack, view) as ImageView? ?: return@run
            id = R.id.buttonRecharge
            val buttonRecharge = NavigationUtils.findChildViewById<View>(R.id.buttonRecharge, view) as LinearLayout? ?: return@run
            id = R.id.buttonSelectBg
            val buttonSelectBg = NavigationUtils.findChildViewById<View>(R.id.buttonSelectBg, view) as ImageView? ?: return@run
            id = R.id.buttonSetting
            val buttonSetting = NavigationUtils.findChildViewById<View>(R.id.buttonSetting, view) as ImageView? ?: return@run
            id = R.id.buttonVisibility
            val buttonVisibility = NavigationUtils.findChildViewById<View>(R.id.buttonVisibility, view) as ImageView? ?: return@run
            id = R.id.guidelineBottom
            // Guidelines, the barrier and some layouts are only checked for presence; they are not
            // passed to the binding.
            NavigationUtils.findChildViewById<View>(R.id.guidelineBottom, view) as Guideline? ?: return@run
            id = R.id.guidelineLeft
            NavigationUtils.findChildViewById<View>(R.id.guidelineLeft, view) as Guideline? ?: return@run
            id = R.id.guidelineRight
            NavigationUtils.findChildViewById<View>(R.id.guidelineRight, view) as Guideline? ?: return@run
            id = R.id.guidelineTop
            NavigationUtils.findChildViewById<View>(R.id.guidelineTop, view) as Guideline? ?: return@run
            id = R.id.imageEnergy
            NavigationUtils.findChildViewById<View>(R.id.imageEnergy, view) as ImageView? ?: return@run
            id = R.id.imageHilt
            val imageHilt = NavigationUtils.findChildViewById<View>(R.id.imageHilt, view) as ImageView? ?: return@run
            id = R.id.imageLightSaber
            val imageLightSaber = NavigationUtils.findChildViewById<View>(R.id.imageLightSaber, view) ?: return@run
            id = R.id.linearLayout
            NavigationUtils.findChildViewById<View>(R.id.linearLayout, view) as LinearLayout? ?: return@run
            id = R.id.linearLayout3
            NavigationUtils.findChildViewById<View>(R.id.linearLayout3, view) as LinearLayout? ?: return@run
            id = R.id.nativeAdView
            val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView, view) as NativeAdView? ?: return@run
            id = R.id.nativeAdView2
            val nativeAdView2 = NavigationUtils.findChildViewById<View>(R.id.nativeAdView2, view) as NativeAdView? ?: return@run
            id = R.id.progressEnergy
            val progressEnergy = NavigationUtils.findChildViewById<View>(R.id.progressEnergy, view) as ImageView? ?: return@run
            id = R.id.textRecharge
            NavigationUtils.findChildViewById<View>(R.id.textRecharge, view) as MaterialTextView? ?: return@run
            id = R.id.viewLightning
            val viewLightning = NavigationUtils.findChildViewById<View>(R.id.viewLightning, view) as ImageView? ?: return@run
            // The root ConstraintLayout is passed twice, as the binding root and as its
            // contentLayout field.
            return FragmentLightSaberSimulatorBinding(
                contentLayout, background, banner, contentLayout,
                buttonBack, buttonRecharge, buttonSelectBg, buttonSetting, buttonVisibility,
                imageHilt, imageLightSaber, nativeAdView, nativeAdView2, progressEnergy,
                viewLightning
            )
        }
        // Only reached when a lookup failed; id holds that view's id.
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }


    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_light_saber", null)
        // The saber is recorded as played as soon as its screen opens, even if it never lights up.
        val name = lightSaber.name
        // The check keeps each saber name in playedSabers at most once.
        if (!PlayedWeapons.playedSabers.contains(name)) {
            PlayedWeapons.playedSabers.add(name)
        }
        context?.let {
            runningSound = TaggedHolder(it, R.raw.sound_light_saber_running)
            appearedSound = TaggedHolder(it, R.raw.sound_light_saber_appeared)
            disappearedSound = TaggedHolder(it, R.raw.sound_light_saber_disappeared)
        }
        // A top pivot makes scaleY changes on both the blade and the energy bar shrink toward
        // their top edges.
        binding.imageLightSaber.pivotY = 0f
        binding.progressEnergy.pivotY = 0f
        // Intensity is read as a percentage, so an intensity of 40 shows the bar at scaleY 0.4.
        binding.progressEnergy.scaleY = saberState.intensity.toFloat() / 100
        // Returning true consumes ACTION_DOWN, which is what lets the later UP or CANCEL of the
        // same gesture reach this listener and stop the effects.
        binding.contentLayout.setOnTouchListener { _, event ->
            when (event.action) {
                MotionEvent.ACTION_DOWN -> playEffects(false)
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> stopEffects()
            }
            true
        }
        NavigationUtils.loadImage(binding.imageHilt, lightSaber.hilt)

        binding.imageLightSaber.setBackgroundResource(lightSaber.saber)
        NavigationUtils.loadImage(binding.background, saberState.background.image)
        effectPlayer = FlashManager.getInstance()
        activity?.let {
            // A shake calls playEffects(true) but never stopEffects, so shake-started effects run
            // until the next touch release, the recharge screen or destruction.
            val controller = ShakeSensorController(it) {
                playEffects(true)
            }
            shakeDetector = controller
            // The debounce is set after construction. The controller is registered in onResume and
            // unregistered in onPause.
            controller.detector.debounceMillis = 2000L
        }

        NavigationUtils.showBannerAndNative(
            this, "banner_play", "native_play",
            binding.banner, binding.nativeAdView
        )
        NavigationUtils.showNativeAd(this, binding.nativeAdView2, "native_play_2")

    }

    override fun bindData() {
        // Each button gets its own listener instance, told apart by the integer passed with this
        // fragment.
        binding.buttonSelectBg.setOnClickListener(SaberSimulatorClickListener(this, 0))
        binding.buttonBack.setOnClickListener(SaberSimulatorClickListener(this, 1))
        NavigationUtils.setupNavigation(this, SaberSimulatorRunnable(this, 0))
        binding.buttonSetting.setOnClickListener(SaberSimulatorClickListener(this, 2))
        binding.buttonRecharge.setOnClickListener(SaberSimulatorClickListener(this, 3))
        binding.buttonVisibility.setOnClickListener(SaberSimulatorClickListener(this, 4))
    }
    /**
     * Read from the navigation arguments on first access, which happens in initViews.
     */
    val lightSaber: LightSaber by lazy{
        args.lightSaber
    }

    /** The pulse and the drain run on their own scope, so they stop with the view. */
    override fun onDestroyView() {
        pulseJob?.cancel()
        drainJob?.cancel()
        super.onDestroyView()
    }

    /**
     * Vibration is global to VibratorHolder, so it is cancelled here in case a 10-second buzz is
     * still running when the fragment goes away.
     */
    override fun onDestroy() {
        super.onDestroy()
        if (!VibratorHolder.noVibrator)
            VibratorHolder.vibrator?.cancel()
    }

    fun playEffects(isShaking: Boolean) {
        if (isShaking) {
            NavigationUtils.logEvent(
                this, "play_shake_light_saber",
                hashMapOf("saber" to lightSaber.name)
            )
        } else {
            NavigationUtils.logEvent(
                this, "click_play_light_saber",
                hashMapOf("saber" to lightSaber.name)
            )
        }

        // With no energy left, nothing is started, and the method returns after handing off to the
        // recharge screen.
        if (saberState.intensity == 0) {
            navigateToRecharge()
            return
        }

        lightningJob?.cancel()
        // The appear sound starts at once. The 500 ms delay only keeps the job alive, and
        // cancelling it does not stop the sound; stopEffects stops the player itself.
        lightningJob = CoroutineScope(Dispatchers.Main).launch {
            appearedSound?.startPlayback()
            delay(500)
        }

        if (soundState.soundEnabled) {
            try {
                // The flash controller start is gated by soundEnabled. An exception is printed and
                // swallowed so the remaining effects still start.
                effectPlayer?.let { it.controller.start() }
            } catch (e: Exception) {
                e.printStackTrace()
            }
        }
        // The lightning animation is tied to the flash setting.
        if (soundState.flashEnabled) {
            try {
                binding.viewLightning.run {
                    // The animation drawable is attached again on every press. If the cast fails,
                    // lightningAnimation keeps its earlier value.
                    setBackgroundResource(R.drawable.anim_lightning)
                    lightningAnimation = background as AnimationDrawable
                }

            } catch (e: Exception) {
                e.printStackTrace()

            }
            // AnimationDrawable.start does nothing while the animation is running, so stopping
            // first makes every press restart from the first frame.
            lightningAnimation?.stop()
            lightningAnimation?.start()
        }

        setPulseActive(true)
        // Energy drains while the saber plays; at 0 the recharge screen opens.
        drainJob?.cancel()
        // The previous drain is cancelled first so two drains never lower the energy together.
        drainJob = CoroutineScope(Dispatchers.Main).launch { scaleSaber(this@LightSaberSimulatorFragment) }
        // Any disappear sound still playing from the last release is cut before the running sound
        // starts.
        disappearedSound?.stopPlayer()
        runningSound?.startPlayback()

        // Vibration depends on the vibration setting and the global no-vibrator flag.
        if (soundState.vibrationEnabled && !VibratorHolder.noVibrator) {
            // API 26 and later take a one-shot VibrationEffect at default amplitude; older
            // versions use the plain duration overload. Both buzz for 10000 ms unless a stop path
            // cancels earlier.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                val vibe = VibratorHolder.vibrator

                vibe?.vibrate(
                    VibrationEffect.createOneShot(
                        (10000L), VibrationEffect.DEFAULT_AMPLITUDE
                    )
                )
            } else {
                val vibe = VibratorHolder.vibrator
                vibe?.vibrate((10000L))
            }
        }
    }

    /**
     * Always cancels the current pulse, and restarts it only when active is true, so
     * setPulseActive(false) simply leaves the blade at whatever scale it last had.
     */
    private fun setPulseActive(active: Boolean) {
        pulseJob?.cancel()
        if (active) {
            pulseJob = CoroutineScope(Dispatchers.Main).launch {
                while (isActive) {

                    // One cycle shrinks from 1.00 to 0.92 in 9 steps of 32 ms (about 288 ms), then
                    // grows back in 9 steps of 52 ms (about 468 ms), about 756 ms per loop. The
                    // end values 0.92 and 1.00 are each written twice at the turns.
                    for (i in 100 downTo 92) {
                        energyScale = (i.toFloat() / 100)
                        delay(32)
                    }
                    for (i in 92..100) {
                        energyScale = (i.toFloat() / 100)
                        delay(52)
                    }

                }
            }
        }
    }

    /**
     * Undoes playEffects in roughly reverse order. The lightning job is replaced by a 500 ms
     * placeholder job rather than left null.
     */
    fun stopEffects() {
        drainJob?.cancel()
        lightningJob?.cancel()
        lightningJob = CoroutineScope(Dispatchers.Main).launch {
            delay(500)
        }
        appearedSound?.stopPlayer()
        try {
            effectPlayer?.let { it.controller.stop() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        lightningAnimation?.stop()
        // Clearing the background detaches the animation drawable; the safe call skips this when
        // the view is already gone.
        _binding?.viewLightning?.background = null
        setPulseActive(false)

        runningSound?.stopPlayer()
        disappearedSound?.startPlayback()


        if (!VibratorHolder.noVibrator)
            VibratorHolder.vibrator?.cancel()

    }
    /**
     * Stops only the vibration, the running sound and the flash controller before navigating; the
     * other effects are left as they are.
     */
    fun navigateToRecharge() {
        if (!VibratorHolder.noVibrator)
            VibratorHolder.vibrator?.cancel()
        runningSound?.stopPlayer()
        try {
            effectPlayer?.let { it.controller.stop() }
        } catch (e: Exception) {
            e.printStackTrace()
        }
        NavigationUtils.navigate(this, R.id.rechargeSaberFragment, null)

    }

    override fun onResume() {
        super.onResume()
        // screenVisible in the shared settings model is true only between onResume and onPause.
        settingsViewModel.screenVisible.value = true
        shakeDetector?.register()

    }

    override fun onPause() {
        super.onPause()
        settingsViewModel.screenVisible.value = false
        // Unregisters through the controller's sensor manager, with its detector as the listener,
        // mirroring register in onResume.
        shakeDetector?.let { controller ->
            controller.sensorManager?.unregisterListener(controller.detector)
        }


    }
}
