/*
 * Runs the gun simulator screen: an energy bar drawn by vertically scaling progressEnergy, a
 * lightning GIF, a gun image over a chosen background, a sound player and ad slots. initViews
 * records the selected gun's name, creates the player and the flash manager, draws the energy from
 * gunState.intensity and loads images and ads. setEnergy writes energy to gunState and the bar
 * together and calls stopEffects at zero. stopEffects hides the lightning, stops and re-prepares
 * the sound, and cancels vibration, both jobs and the flash. onPause cancels only vibration,
 * onResume re-signals visibility through visibilityState, and onDestroyView releases the player.
 */
package com.torvetro.shotgun.prank.sounds.ui.tasergun

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.constraintlayout.widget.Barrier
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.constraintlayout.widget.Guideline
import effects.FlashManager
import app.nav.BaseBindingFragment
import app.nav.FragmentSourceSupplier
import app.nav.InjectionFactory
import com.veltelix.ads.NativeAdView
import com.bumptech.glide.Glide
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import databinding.FragmentTaserGunSimulatorBinding
import utils.NavigationUtils
import util.VibratorHolder
import kotlinx.coroutines.Job
import listeners.TouchListener
import tracking.PlayedWeapons
import app.valdemex.ui.ValdemexActionRunnable
import app.valdemex.ui.ValdemexButtonListener
import app.settings.SettingsViewModel
import app.settings.ValdemexViewModel

class ValdemexTorveTroFragment : BaseBindingFragment<FragmentTaserGunSimulatorBinding>() {
    /**
     * Created in initViews, used by stopEffects, and released and cleared in onDestroyView.
     */
    var player: MediaPlayer? = null
    /**
     * Set from FlashManager.getInstance in initViews; stopEffects stops its controller only when
     * it is set.
     */
    var flashManager: FlashManager? = null
    /**
     * Read in this file only in onResume, where its screenVisible value is toggled.
     */
    private val visibilityState: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) { InjectionFactory(this, null, FragmentSourceSupplier(this, 25), null, null, 21)() as SettingsViewModel }
    /**
     * Holds the selected gun, the background and the intensity that initViews draws and setEnergy
     * updates; it is first read in initViews.
     */
    val gunState: ValdemexViewModel by lazy(LazyThreadSafetyMode.NONE) { InjectionFactory(this, null, FragmentSourceSupplier(this, 26), null, null, 22)() as ValdemexViewModel }
    val settingsState: SettingsViewModel by lazy(LazyThreadSafetyMode.NONE) { InjectionFactory(this, null, FragmentSourceSupplier(this, 27), null, null, 23)() as SettingsViewModel }


    // Inflates the layout and looks up every required child view
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentTaserGunSimulatorBinding{
        val view = inflater.inflate(R.layout.fragment_valdemex_gun_simulator, container, false)
        // id follows the lookup in progress, so the exception names the first missing view. For
        // example, if every view before gifLightning was found, the message names gifLightning.
        var id = R.id.background
        val background = NavigationUtils.findChildViewById<View>(R.id.background, view) as ImageView?
        if (background != null) {
            id = R.id.banner
            val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as FrameLayout?
            if (banner != null) {
                id = R.id.barrier
                // Of the eighteen lookups, six are presence checks only: barrier, guideline2,
                // guideline4, imageEnergy, linearLayout3 and textRecharge. The other twelve views
                // go into the binding.
                if ((NavigationUtils.findChildViewById<View>(R.id.barrier, view) as Barrier?) != null) {
                    id = R.id.buttonBack
                    val buttonBack = NavigationUtils.findChildViewById<View>(R.id.buttonBack, view) as ImageView?
                    if (buttonBack != null) {
                        id = R.id.buttonRecharge
                        val buttonRecharge = NavigationUtils.findChildViewById<View>(R.id.buttonRecharge, view) as LinearLayout?
                        if (buttonRecharge != null) {
                            id = R.id.buttonSelectBg
                            val buttonSelectBg = NavigationUtils.findChildViewById<View>(R.id.buttonSelectBg, view) as ImageView?
                            if (buttonSelectBg != null) {
                                id = R.id.buttonSetting
                                val buttonSetting = NavigationUtils.findChildViewById<View>(R.id.buttonSetting, view) as ImageView?
                                if (buttonSetting != null) {
                                    id = R.id.buttonVisibility
                                    val buttonVisibility = NavigationUtils.findChildViewById<View>(R.id.buttonVisibility, view) as ImageView?
                                    if (buttonVisibility != null) {
                                        id = R.id.gifLightning
                                        val gifLightning = NavigationUtils.findChildViewById<View>(R.id.gifLightning, view) as ImageView?
                                        if (gifLightning != null) {
                                            id = R.id.guideline2
                                            if ((NavigationUtils.findChildViewById<View>(R.id.guideline2, view) as Guideline?) != null) {
                                                id = R.id.guideline4
                                                if ((NavigationUtils.findChildViewById<View>(R.id.guideline4, view) as Guideline?) != null) {
                                                    id = R.id.imageEnergy
                                                    if ((NavigationUtils.findChildViewById<View>(R.id.imageEnergy, view) as ImageView?) != null) {
                                                        id = R.id.imageValdemexGun
                                                        val imageValdemexGun = NavigationUtils.findChildViewById<View>(R.id.imageValdemexGun, view) as ImageView?
                                                        if (imageValdemexGun != null) {
                                                            id = R.id.linearLayout3
                                                            if ((NavigationUtils.findChildViewById<View>(R.id.linearLayout3, view) as LinearLayout?)
                                                                    != null) {
                                                                id = R.id.nativeAdView
                                                                val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView,
                                                                        view) as NativeAdView?
                                                                if (nativeAdView != null) {
                                                                    id = R.id.nativeAdView2
                                                                    val nativeAdView2 = NavigationUtils.findChildViewById<View>(R.id.nativeAdView2,
                                                                            view) as NativeAdView?
                                                                    if (nativeAdView2 != null) {
                                                                        id = R.id.progressEnergy
                                                                        val progressEnergy = NavigationUtils.findChildViewById<View>(R.id.progressEnergy,
                                                                                view) as ImageView?
                                                                        if (progressEnergy != null) {
                                                                            id = R.id.textRecharge
                                                                            if ((NavigationUtils.findChildViewById<View>(R.id.textRecharge,
                                                                                    view) as MaterialTextView?) != null) {
                                                                                // The root must be a ConstraintLayout, otherwise
                                                                                // this cast throws ClassCastException.
                                                                                return FragmentTaserGunSimulatorBinding(view as ConstraintLayout, background,
                                                                                        banner, buttonBack, buttonRecharge, buttonSelectBg, buttonSetting,
                                                                                        buttonVisibility, gifLightning, imageValdemexGun, nativeAdView, nativeAdView2,
                                                                                        progressEnergy)
                                                                            }
                                                                        }
                                                                    }
                                                                }
                                                            }
                                                        }
                                                    }
                                                }
                                            }
                                        }
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(id)
        throw NullPointerException("Missing required view with ID: $resourceName")
    }
    override fun bindData() {
        binding.run {
            // The whole root view takes touches through TouchListener, not just one button.
            root.setOnTouchListener(TouchListener(this@ValdemexTorveTroFragment, 4))
            // Five buttons share ValdemexButtonListener and are told apart only by their index, 0
            // to 4.
            buttonBack.setOnClickListener(ValdemexButtonListener(this@ValdemexTorveTroFragment, 0))
            NavigationUtils.setupNavigation(this@ValdemexTorveTroFragment, ValdemexActionRunnable(this@ValdemexTorveTroFragment, 0))
            buttonSetting.setOnClickListener(ValdemexButtonListener(this@ValdemexTorveTroFragment, 1))
            buttonRecharge.setOnClickListener(ValdemexButtonListener(this@ValdemexTorveTroFragment, 2))
            buttonSelectBg.setOnClickListener(ValdemexButtonListener(this@ValdemexTorveTroFragment, 3))
            buttonVisibility.setOnClickListener(ValdemexButtonListener(this@ValdemexTorveTroFragment, 4))
        }
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_valdemex_gun", null)
        // orEmpty keeps the name non-null when no gun is selected, so playedTasers only ever
        // receives a String.
        val valdemexUrl = gunState.selectedGun?.name.orEmpty()
        // The contains check keeps each name in playedTasers once, however often the screen is
        // opened.
        if(!PlayedWeapons.playedTasers.contains(valdemexUrl))
            PlayedWeapons.playedTasers.add(valdemexUrl)

        context?.let {
                // MediaPlayer.create returns a prepared player or null. With no context, or on
                // failure, no player exists and stopEffects skips the sound.
                player = MediaPlayer.create(it,R.raw.sound_electric_valdemex_gun_2)
            // When the sound ends on its own, every effect stops with it, not only the audio.
            player?.setOnCompletionListener {stopEffects()  }
        }
        // Assigned again each time the view is created.
        flashManager =FlashManager.getInstance()
        binding.run {
                // With pivotY at 0 the bar scales about its top edge, so lower energy shortens it
                // from the bottom upward.
                progressEnergy.pivotY = 0f
                // toFloat avoids integer division, which would give 0 for every value below 100.
                // An intensity of 40 gives a scale of 0.4, 100 gives full height, and values above
                // 100 stretch the bar past it.
                progressEnergy.scaleY = gunState.intensity.toFloat() / 100
              // Glide.with(view) ties the GIF request to the lifecycle of the fragment that hosts
              // gifLightning.
              Glide.with(gifLightning)
                    .load(R.drawable.gif_electric_2)
                    .into(gifLightning)
                NavigationUtils.loadImage(imageValdemexGun, gunState.selectedGun?.image)
                // Writes the same intensity back, but if it is 0 this calls stopEffects at once,
                // so on an empty gun the lightning GIF starts hidden.
                setEnergy(gunState.intensity)
                NavigationUtils.loadImage(background, gunState.background.image)
                // The banner and nativeAdView are filled here; nativeAdView2 is filled separately
                // on the next line under its own placement.
                NavigationUtils.showBannerAndNative(this@ValdemexTorveTroFragment, "banner_play","native_play",banner,nativeAdView)
                NavigationUtils.showNativeAd(this@ValdemexTorveTroFragment, nativeAdView2, "native_play_2")
            }
        }

    /**
     * Sets the stored energy and the bar in one step. Because _binding is null-checked, a call
     * after the view is gone updates only gunState. Only an exact 0 triggers stopEffects:
     * setEnergy(25) sets scaleY to 0.25 and keeps effects running, while setEnergy(0) collapses
     * the bar and stops them.
     */
    fun setEnergy(energy: Int) {
        gunState.intensity = energy
        _binding?.progressEnergy?.scaleY = energy.toFloat() / 100
        if(energy == 0) stopEffects()
    }

   /**
    * In this file both jobs are only cancelled, inside stopEffects; a null job is skipped.
    */
   var soundJob: Job? = null
    var vibrationJob: Job? = null
    fun  stopEffects() {
        // Hiding the GIF comes before the try blocks, so a failing stop below does not leave the
        // lightning showing.
        _binding?.gifLightning?.visibility = View.GONE
        try {
            player?.let {
                // After stop, a MediaPlayer must be prepared again before it can start, and
                // prepareAsync readies it for the next play without blocking the main thread. If
                // the player is in a state where stop or prepareAsync is not allowed, it throws
                // IllegalStateException, which is printed here.
                it.stop()
                player?.prepareAsync()
            }
        } catch (e: IllegalStateException) {
            e.printStackTrace()
        }
        // Cancel is skipped when noVibrator is set or when vibrator is null.
        if(!VibratorHolder.noVibrator)
            VibratorHolder.vibrator?.let { it.cancel() }
        // Stopping sits inside the try, so any failure here is logged rather than thrown.
        try{
            vibrationJob?.cancel(null)
            flashManager?.let {
                it.controller.stop()
            }
        } catch (e : Exception){
            e.printStackTrace()
        }
        // soundJob is cancelled last; cancelling a job that has already finished or been cancelled
        // has no effect.
        soundJob?.cancel(null)
    }

    override fun onPause() {
        super.onPause()
        // Only vibration is cut when the screen pauses; sound, flash, jobs and the lightning keep
        // their state until stopEffects or onDestroyView.
        if (!VibratorHolder.noVibrator)
            VibratorHolder.vibrator?.let {
                it.cancel()
            }
    }

    override fun onResume() {
        super.onResume()
        // Writing false before true makes each resume a real change of the value, so observers
        // that react only to changes still see true again.
        visibilityState.screenVisible.value = false
        visibilityState.screenVisible.value = true
    }

    /** initViews makes a new player for each view, so this view's player goes with it. */
    override fun onDestroyView() {
        super.onDestroyView()
        // A released player fires no completion, so stopEffects is never called from this sound
        // after the view is gone.
        player?.release()
        player = null
    }

}
