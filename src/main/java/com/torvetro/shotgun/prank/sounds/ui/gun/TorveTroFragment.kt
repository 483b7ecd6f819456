/*
 * Runs a gun simulator screen. Touching the flash overlay fires shots according to the fire mode
 * held in the activity-scoped GunViewModel. Each shot spends a bullet and replays the muzzle
 * flash, a recoil animation, sound and vibration. isFiring keeps shootLoop going and
 * burstRemaining counts the shots fireShotLoop still fires; both stop on an empty magazine, which
 * plays the empty click and opens the reload screen. initViews must set the flash backgrounds
 * before setGunScale, and setGunScale must run before a shot so that gunfireAnimation and
 * animatorSet match the current scale. Shake mode ties a sensor listener to onResume and onPause.
 */
package com.torvetro.shotgun.prank.sounds.ui.gun

import android.animation.AnimatorSet
import android.animation.ObjectAnimator
import android.graphics.Color
import android.graphics.drawable.AnimationDrawable
import android.media.MediaPlayer
import android.text.Spannable
import android.text.SpannableStringBuilder
import android.text.style.ForegroundColorSpan
import android.util.DisplayMetrics
import android.view.LayoutInflater
import android.view.MotionEvent
import android.view.ViewGroup
import android.widget.ImageView
import androidx.annotation.StringRes
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.core.content.ContextCompat
import androidx.core.view.isVisible
import androidx.fragment.app.FragmentActivity
import androidx.lifecycle.lifecycleScope
import androidx.navigation.fragment.navArgs
import androidx.recyclerview.widget.DefaultItemAnimator
import app.callbacks.BackRunnable
import app.callbacks.GunClickListener
import app.callbacks.TorveTroCallback
import app.callbacks.TorveTroEnableCoroutine
import app.callbacks.TorveTroFragmentArgs
import app.callbacks.TorveTroStartCoroutine
import app.dispatch.ShakeSensorController
import app.media.TaggedHolder
import app.nav.BaseBindingFragment
import app.settings.GunViewModel
import app.settings.SettingsViewModel
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import databinding.FragmentGunSimulatorBinding
import gun.ui.GunSkinAdapter
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch
import media.SoundSetup
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.shooting.FireMode
import tracking.PlayedWeapons
import util.VibratorHolder
import utils.NavigationUtils
import kotlin.math.roundToInt

class TorveTroFragment : BaseBindingFragment<FragmentGunSimulatorBinding>() {
    private val settingsViewModel: SettingsViewModel by activityViewModel()
    val gunViewModel: GunViewModel by activityViewModel()
    val navArgs: TorveTroFragmentArgs by navArgs<TorveTroFragmentArgs>()
    private val gunFromArgs: Gun by lazy { navArgs.gun }
    /**
     * Keeps shootLoop firing; ACTION_UP or ACTION_CANCEL, an empty magazine or the end of either
     * loop sets it back to false.
     */
    var isFiring: Boolean = false
    /**
     * Shots fireShotLoop still fires: the touch handler sets 1 for single and 3 for burst, and an
     * empty magazine resets it to 0.
     */
    var burstRemaining: Int = 0
    private lateinit var translationAnimator: ObjectAnimator
    private lateinit var rotationAnimator: ObjectAnimator
    /**
     * Flash drawable of whichever flash view setGunScale made visible; it stays null until
     * setGunScale first runs, and a shot fired while it is null shows no flash.
     */
    private var gunfireAnimation: AnimationDrawable? = null

    /** The gun's fire sound. */
    var soundManager: TaggedHolder? = null

    /**
     * Rebuilt by setupAnimations and started once per shot in launchShootLoop.
     */
    private var animatorSet: AnimatorSet = AnimatorSet()

    val skinAdapter: GunSkinAdapter by lazy {
        TorveTroCallback(this, 1).invoke() as GunSkinAdapter
    }

    var shakeManager: ShakeSensorController? = null

    override fun bindData() {
        binding.apply {
            buttonSingle.setOnClickListener(GunClickListener(this@TorveTroFragment, 0))
            buttonBurst.setOnClickListener(GunClickListener(this@TorveTroFragment, 3))
            buttonAuto.setOnClickListener(GunClickListener(this@TorveTroFragment, 4))
            buttonShake.setOnClickListener(GunClickListener(this@TorveTroFragment, 5))
            buttonBack.setOnClickListener(GunClickListener(this@TorveTroFragment, 6))
            NavigationUtils.setupNavigation(this@TorveTroFragment, BackRunnable(this@TorveTroFragment, 0))
            buttonReload.setOnClickListener(GunClickListener(this@TorveTroFragment, 7))
            buttonSetting.setOnClickListener {
                NavigationUtils.openSettings(this@TorveTroFragment, "gun")
            }
            buttonInfo.setOnClickListener(GunClickListener(this@TorveTroFragment, 9))
            buttonFlip.setOnClickListener(GunClickListener(this@TorveTroFragment, 10))
            buttonSelectBg.setOnClickListener(GunClickListener(this@TorveTroFragment, 1))
            buttonVisibility.setOnClickListener(GunClickListener(this@TorveTroFragment, 2))
        }
    }

    override fun createBinding(
        inflater: LayoutInflater,
        container: ViewGroup?,
    ): FragmentGunSimulatorBinding = FragmentGunSimulatorBinding.inflate(inflater, container, false)

    /**
     * Read from the view model on each access, so setupAnimations sees a gunScale written just
     * before it runs.
     */
    val scale: Float
        get() = getViewModel().gunScale

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_gun", null)
        // Spaces are removed and the name is lowercased, so a gun named "Pump Action" logs
        // "osv_gun_pumpaction".
        val gunNameKey = getGun().name.replace(" ", "").lowercase()
        NavigationUtils.logEvent(this, "osv_gun_$gunNameKey", null)
        val gunNameToTrack = getGun().name
        // The name is added only if it is not already present, so reopening the same gun adds no
        // duplicate.
        if (!PlayedWeapons.playedGuns.contains(gunNameToTrack)) {
            PlayedWeapons.playedGuns.add(gunNameToTrack)
        }

        // The flash views need these backgrounds before setGunScale below casts them to
        // AnimationDrawable.
        binding.gunfireView.setBackgroundResource(R.drawable.anim_gunfire)
        binding.gunfireView2.setBackgroundResource(R.drawable.anim_gunfire)

        // Returning true consumes every event, so the later ACTION_UP or ACTION_CANCEL also
        // reaches this listener and can clear isFiring.
        binding.blinkView.setOnTouchListener { _, event ->
            when (event.actionMasked) {
                MotionEvent.ACTION_DOWN -> when (getViewModel().shootMode) {
                    FireMode.SINGLE -> {
                        burstRemaining = 1
                        lifecycleScope.launch(block = TorveTroStartCoroutine(this))
                    }
                    FireMode.BURST -> {
                        burstRemaining = 3
                        lifecycleScope.launch(block = TorveTroStartCoroutine(this))
                    }
                    FireMode.AUTO -> {
                        // Auto fire starts only while isFiring is false, so a new touch during a
                        // running auto loop starts no second one.
                        if (!isFiring) {
                            lifecycleScope.launch(block = TorveTroEnableCoroutine(this))
                        }
                    }
                    else -> Unit
                }
                // Releasing stops auto fire at shootLoop's next check, after its current delay;
                // fireShotLoop does not read this flag, so a burst runs to its count.
                MotionEvent.ACTION_UP, MotionEvent.ACTION_CANCEL -> isFiring = false
            }
            true
        }

        getViewModel().pendingEvents.observe(viewLifecycleOwner) {
            updateBulletText()
        }
        // A gun stored in the view model takes precedence over the navigation argument for the
        // image, burst button, flare and sound; the detail panel, shake debounce and skin list use
        // the argument gun.
        val currentGun = getViewModel().selectedGun ?: getGun()
        val displayMetrics = DisplayMetrics()
        @Suppress("DEPRECATION")
        activity?.windowManager?.defaultDisplay?.getMetrics(displayMetrics)
        val screenHeight = displayMetrics.heightPixels
        // Caps the gun image at 60% of the screen height, for example 1200 px on a 2000 px tall
        // display.
        val maxGunHeight = (screenHeight * 0.6).roundToInt()
        binding.gunView.maxHeight = maxGunHeight

        NavigationUtils.loadImage(binding.gunView, currentGun.image)
        binding.buttonBurst.isVisible = currentGun.isHasBurstMode
        NavigationUtils.loadImage(binding.background, getViewModel().background.image)
        setGunScale(getViewModel().gunScale)

        binding.guideLineFlare.setGuidelinePercent(currentGun.flarePositionRatio)

        setupAnimations()
        updateBulletText()

        // Init Sound Manager
        soundManager = TaggedHolder(requireContext(), currentGun.fireSound)

        // Init Shake Detector
        activity?.let { thisActivity ->
            shakeManager = ShakeSensorController(thisActivity) {
                TorveTroCallback(this, 2).invoke()
            }
            // The shake debounce never goes below 200 ms: a delay of 120 ms becomes 200 ms, while
            // 350 ms stays 350 ms.
            val rawDelay = getGun().delayBetweenShoots
            shakeManager?.detector?.debounceMillis = if (rawDelay < 200L) {
                200L
            } else {
                rawDelay
            }
        }

        //Init UI
        NavigationUtils.loadImage(binding.layoutDetailGun.layoutGun.imageGun as ImageView, getGun().image)
        (binding.layoutDetailGun.layoutGun.textGunName as TextViewOutline).text = getGun().name
        binding.layoutDetailGun.layoutGun.viewBullet.isVisible = true
        binding.layoutDetailGun.layoutGun.textNumberBullet.text = getGun().numberBullet.toString()
        activity?.let { thisActivity ->
            val typeText =
                formatLabel(
                    thisActivity,
                    R.string.type_text,
                    getGun().type
                )
            binding.layoutDetailGun.textType.text = typeText
            val placeOfOriginText =
                formatLabel(
                    thisActivity,
                    R.string.place_of_origin_text,
                    getGun().placeOfOrigin
                )
            binding.layoutDetailGun.textPlaceOrigin.text = placeOfOriginText
            val lengthText =
                formatLabel(
                    thisActivity,
                    R.string.length_text,
                    getGun().length
                )
            binding.layoutDetailGun.textLength.text = lengthText
            val inServiceText =
                formatLabel(
                    thisActivity,
                    R.string.inservice_text,
                    getGun().inService
                )
            binding.layoutDetailGun.textInService.text = inServiceText
            val weightText =
                formatLabel(
                    thisActivity,
                    R.string.weight_text,
                    getGun().weight
                )
            binding.layoutDetailGun.textWeight.text = weightText
        }
        binding.layoutDetailGun.buttonClose.setOnClickListener(GunClickListener(this, 11))
        // Swallows clicks so they do not reach the views behind the detail panel
        binding.layoutDetailGun.root.setOnClickListener { }
        // A missing value counts as false, which hides the skin list.
        val isVisibleItem = androidx.appcompat.widget.RemoteConfig()
            .getBoolean("key_config_new_flow_gun") ?: false
        if (isVisibleItem) {
            binding.recyclerViewSkin.isVisible = getGun().listSkin != null
            if (getGun().listSkin != null) {
                binding.recyclerViewSkin.apply {
                    adapter = skinAdapter
                    itemAnimator = DefaultItemAnimator()
                }
                // The argument gun comes first, followed by its skins, so a gun with two skins
                // shows three items.
                val skinList = arrayListOf(getGun())
                skinList.addAll(getGun().listSkin!!)
                skinAdapter.submitList(skinList)
            }
        } else {
            binding.recyclerViewSkin.isVisible = false
        }

        NavigationUtils.showBannerAndNative(
            this,
            "banner_play",
            "native_play",
            binding.banner,
            binding.nativeAdView
        )
        NavigationUtils.showNativeAd(
            this,
            binding.nativeAdView2,
            "native_play_2"
        )
    }

    private fun setupAnimations() {
        // A fresh set, so the animators of an earlier setup (the old sign) are not kept.
        animatorSet = AnimatorSet()
        // Every keyframe is multiplied by scale, so at a scale of -1f the kick runs 0, -10, -40, 0
        // px and the rotation 0, -1, 0 degrees, mirroring the flipped image.
        translationAnimator =
            ObjectAnimator.ofFloat(binding.gunView, "translationY", 0f * scale, 10f * scale, 40f * scale, 0f * scale).apply {
                duration = 150
            }

        rotationAnimator = ObjectAnimator.ofFloat(binding.gunView, "rotation", 0f * scale, 1f * scale, 0f * scale).apply {
            duration = 150
        }

        // Flashes the overlay from white to transparent in 50 ms; flashEnabled is read only here,
        // so a change to it takes effect the next time the set is built.
        val flashAnimator = ObjectAnimator.ofArgb(binding.blinkView, "backgroundColor", Color.WHITE, Color.TRANSPARENT).apply {
            duration = 50
        }

        // The screen flash follows the flash switch in the settings.
        if (settingsViewModel.flashEnabled) {
            animatorSet.playTogether(translationAnimator, rotationAnimator, flashAnimator)
        } else {
            animatorSet.playTogether(translationAnimator, rotationAnimator)
        }
    }

    private var lastEmptySoundTime = 0L

    private fun playEmptySound() {
        val now = System.currentTimeMillis()
        // Plays at most once per second: after a click at 5000 ms, a call at 5800 ms returns early
        // and one at 6000 ms plays.
        if (lastEmptySoundTime + 1000 > now) return
        lastEmptySoundTime = now

        if (context != null) {
            // The previous player is released before it is replaced, so only one empty-click
            // player is held at a time.
            mediaPlayer?.release()
            mediaPlayer = MediaPlayer.create(activity, R.raw.sound_gun_empty)
            mediaPlayer?.let { SoundSetup.prepare(0, it) }
            mediaPlayer?.start()
        }
    }

    fun getGun() = gunFromArgs

    private fun getViewModel() = gunViewModel

    fun getBulletCount(): Int = gunViewModel.bullets

    /**
     * Builds "label value" with only the label in yellow. The span runs from the label's start to
     * its end and is exclusive at the end, so the appended space and value stay uncoloured. A null
     * value is replaced by the data-being-updated string.
     */
    private fun formatLabel(activity: FragmentActivity, @StringRes stringResId: Int, value: String?): SpannableStringBuilder {
        return SpannableStringBuilder().apply {
            val yellowColor = ContextCompat.getColor(activity, R.color.colorYellow)
            val colorSpan = ForegroundColorSpan(yellowColor)
            val start = length
            append(getString(stringResId))
            setSpan(colorSpan, start, length, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
            append(" ")
            append(value ?: getString(R.string.data_is_being_updated_text))
        }
    }

    fun updateBulletText() {
        // Called after each shot and whenever the view model's pendingEvents emits.
        binding.textNumberBullet.text = getString(R.string.remaining_bullet_text, getBulletCount())
    }

    /**
     * Auto-fire loop: each call checks the magazine, fires one shot, waits the gun's
     * delayBetweenShoots and calls itself again. With two bullets and the finger held down, it
     * fires twice, then finds zero bullets, plays the empty click and navigates to the reload
     * screen.
     */
    suspend fun shootLoop() {
        if (getBulletCount() <= 0) {
            playEmptySound()
            isFiring = false
            burstRemaining = 0
            NavigationUtils.navigate(this, R.id.reloadGunFragment, null)
            return
        }

        // Stops quietly once the finger is lifted; only the empty-magazine branch above navigates.
        if (!isFiring || getBulletCount() <= 0) {
            isFiring = false
            return
        }

        launchShootLoop()

        delay(getGun().delayBetweenShoots)
        shootLoop()
    }

    /**
     * Counted-fire loop for single and burst modes. With burstRemaining at 3 it fires three shots,
     * each followed by the delay, and the fourth call returns with isFiring false. With only two
     * bullets left, the third call plays the empty click and opens the reload screen.
     */
    suspend fun fireShotLoop() {
        if (getBulletCount() <= 0) {
            playEmptySound()
            isFiring = false
            burstRemaining = 0
            NavigationUtils.navigate(this, R.id.reloadGunFragment, null)
            return
        }

        if (burstRemaining <= 0 || getBulletCount() <= 0) {
            isFiring = false
            return
        }

        launchShootLoop()

        delay(getGun().delayBetweenShoots)
        // The count drops only after the delay, so the last shot is still followed by a full delay
        // before the loop returns.
        burstRemaining--
        fireShotLoop()
    }

    /**
     * Fires one shot in its own coroutine on lifecycleScope: it spends a bullet, refreshes the
     * label and starts the flash, recoil, sound and vibration.
     */
    fun launchShootLoop() {
        lifecycleScope.launch {
            getViewModel().bullets--
            updateBulletText()

            // Stopping first makes the frame animation restart from its first frame even when the
            // previous flash is still running.
            gunfireAnimation?.apply {
                stop()
                start()
            }

            // Restarts the recoil set; it is the instance from the last setupAnimations call.
            animatorSet.start()
            // Sound and vibration follow their switches in the settings.
            if (settingsViewModel.soundEnabled) soundManager?.startPlayback()
            if (settingsViewModel.vibrationEnabled && !VibratorHolder.noVibrator) {
                @Suppress("DEPRECATION")
                VibratorHolder.vibrator?.vibrate(50L)
            }
        }
    }

    /**
     * Switches the displayed gun and its flare position, and stores the choice in the view model
     * so initViews uses it on return.
     */
    fun setGun(gun: Gun) {
        getViewModel().selectedGun = gun
        binding.gunView.setImageResource(gun.image)
        binding.guideLineFlare.setGuidelinePercent(gun.flarePositionRatio)
    }

    /**
     * gunScale is stored before setupAnimations runs, because the scale getter reads it from the
     * view model when the recoil values are built.
     */
    fun setGunScale(scale: Float) {
        getViewModel().gunScale = scale
        binding.gunView.scaleY = scale

        setupAnimations()

        val constraintLayoutParams = binding.gunView.layoutParams as ConstraintLayout.LayoutParams

        // Only exactly 1f anchors the gun to the top guideline and uses the first flash view. Any
        // other value, such as -1f, anchors it to the bottom guideline and switches to the second
        // flash view.
        if (scale == 1f) {
            constraintLayoutParams.topToTop = binding.guidelineTop.id
            constraintLayoutParams.bottomToBottom = ConstraintLayout.LayoutParams.UNSET
            binding.gunfireView.visibility = android.view.View.VISIBLE
            binding.gunfireView2.visibility = android.view.View.GONE
            gunfireAnimation = binding.gunfireView.background as AnimationDrawable
        } else {
            constraintLayoutParams.topToTop = ConstraintLayout.LayoutParams.UNSET
            constraintLayoutParams.bottomToBottom = binding.guidelineBottom.id
            binding.gunfireView.visibility = android.view.View.GONE
            binding.gunfireView2.visibility = android.view.View.VISIBLE
            gunfireAnimation = binding.gunfireView2.background as AnimationDrawable
        }

        binding.gunView.requestLayout()
    }

    /**
     * Only SHAKE registers the sensor listener; every other mode unregisters the detector from the
     * sensor manager, so leaving shake mode stops shake shots.
     */
    fun setFireMode(mode: FireMode) {
        getViewModel().apply {
            shootMode = mode
            if (mode == FireMode.SHAKE) {
                shakeManager?.register()
            } else {
                shakeManager?.let { manager ->
                    manager.sensorManager?.unregisterListener(manager.detector)
                }
            }
        }
    }

    private var mediaPlayer: MediaPlayer? = null

    /**
     * Releases the empty-click player; it is tied to the fragment's destruction, not to its view.
     */
    override fun onDestroy() {
        super.onDestroy()
        mediaPlayer?.release()
        mediaPlayer = null
    }

    override fun onResume() {
        super.onResume()
        // screenVisible is true while this screen is resumed and false once it pauses.
        settingsViewModel.screenVisible.value = true
        // Shake registration follows the mode, and onPause removes it in the same mode, so the
        // sensor is only listened to while this screen is resumed.
        if (getViewModel().shootMode == FireMode.SHAKE) {
            shakeManager?.register()
        }
    }

    override fun onPause() {
        // Cleared before super.onPause, and the shake listener is removed here while the fragment
        // is still in its resumed state.
        settingsViewModel.screenVisible.value = false
        if (getViewModel().shootMode == FireMode.SHAKE) {
            shakeManager?.let { manager ->
                manager.sensorManager?.unregisterListener(manager.detector)
            }
        }
        super.onPause()
    }

}
