/*
 * Shows the reload screen for the gun selected in the activity-scoped GunViewModel. createBinding
 * checks eight required views and keeps six of them. bindData hands the close button, the reload
 * button and system back to numbered listener and runnable objects that wrap this fragment.
 * initViews logs the reload event with the gun name, prepares the reload sound in mediaPlayer and
 * fills two native ads and a banner. reloadGun refills the bullet count, advances the reload sound
 * index with wrap-around and navigates back, and onDestroyView releases the player unless it is
 * still playing.
 */
package com.torvetro.shotgun.prank.sounds.ui.gun

import android.media.MediaPlayer
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.nav.BaseBindingFragment
import com.veltelix.ads.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import databinding.FragmentReloadGunBinding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import utils.NavigationUtils
import app.settings.GunViewModel
import sounds.ReloadSounds
import app.callbacks.ReloadClickListener
import app.callbacks.ReloadRunnable

class ReloadGunFragment : BaseBindingFragment<FragmentReloadGunBinding>() {

    val gunViewModel: GunViewModel by activityViewModel()

    /**
     * Null until initViews prepares the sound, and set back to null by the completion listener
     * once that player has been released.
     */
    var mediaPlayer: MediaPlayer? = null

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentReloadGunBinding {
        val view = inflater.inflate(R.layout.fragment_reload_gun, container, false)
        // Every required child must be present; otherwise report the first missing id
        var missingId = R.id.banner
        val banner = NavigationUtils.findChildViewById<FrameLayout>(R.id.banner, view)
        if (banner != null) {
            missingId = R.id.buttonClose
            val buttonClose = NavigationUtils.findChildViewById<ImageView>(R.id.buttonClose, view)
            if (buttonClose != null) {
                missingId = R.id.buttonReload
                val buttonReload = NavigationUtils.findChildViewById<MaterialButton>(R.id.buttonReload, view)
                if (buttonReload != null) {
                    missingId = R.id.imageView
                    if (NavigationUtils.findChildViewById<ImageView>(R.id.imageView, view) != null) {
                        missingId = R.id.linearLayout
                        if (NavigationUtils.findChildViewById<ConstraintLayout>(R.id.linearLayout, view) != null) {
                            missingId = R.id.materialTextView
                            if (NavigationUtils.findChildViewById<MaterialTextView>(R.id.materialTextView, view) != null) {
                                missingId = R.id.nativeAdView
                                val nativeAdView = NavigationUtils.findChildViewById<NativeAdView>(R.id.nativeAdView, view)
                                if (nativeAdView != null) {
                                    missingId = R.id.nativeAdViewBottom
                                    val nativeAdViewBottom =
                                        NavigationUtils.findChildViewById<NativeAdView>(R.id.nativeAdViewBottom, view)
                                    if (nativeAdViewBottom != null) {
                                        // imageView, linearLayout and materialTextView are only
                                        // checked for presence. The binding holds the root, the
                                        // banner, both buttons and both native ad views.
                                        return FragmentReloadGunBinding(
                                            view as ConstraintLayout,
                                            banner,
                                            buttonClose,
                                            buttonReload,
                                            nativeAdView,
                                            nativeAdViewBottom
                                        )
                                    }
                                }
                            }
                        }
                    }
                }
            }
        }
        // For example, a layout lacking only nativeAdViewBottom reaches this line with missingId
        // already set to that id.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun bindData() {
        // Both buttons use the same listener class, told apart by the code: 1 for close, 0 for
        // reload.
        binding.buttonClose.setOnClickListener(ReloadClickListener(this, 1))

        binding.buttonReload.setOnClickListener(ReloadClickListener(this, 0))

        NavigationUtils.setupNavigation(this, ReloadRunnable(this, 0))
    }

    override fun initViews() {
        val gunName = gunViewModel.selectedGun?.name ?: ""
        NavigationUtils.logEvent(
            this, "osv_reload", mapOf(
                "gun" to gunName
            )
        )
        val context = activity
        if (context != null) {
            // MediaPlayer.create returns null when the sound cannot be prepared, and mediaPlayer
            // then stays null. The completion listener clears the field, so onDestroyView never
            // touches a player it already released.
            mediaPlayer = MediaPlayer.create(context, R.raw.sound_reload_gun)?.apply {
                setOnCompletionListener {
                    mediaPlayer?.release()
                    mediaPlayer = null
                }
            }
        }

        // The activity is passed alongside the fragment. The three placement names pair in order
        // with nativeAdView, nativeAdViewBottom and banner.
        NavigationUtils.showNativeAndBanner(
            this,
            requireActivity(),
            "native_reload",
            "native_reload_2",
            "banner_play",
            binding.nativeAdView,
            binding.nativeAdViewBottom,
            binding.banner
        )
    }

    fun reloadGun() {
        // The count is read before the index changes, so the wrap test below uses the current
        // number of reload sounds.
        val soundReloadSize = ReloadSounds.count()
        // Refills to the selected gun's capacity, or to zero when no gun is selected.
        gunViewModel.bullets = gunViewModel.selectedGun?.numberBullet ?: 0
        // Moves to the next reload sound and wraps around: with three sounds, index 2 becomes 3
        // and is reset to 0. If ReloadSounds is empty, the index is reset to 0 on every call.
        gunViewModel.soundIndex++
        if (gunViewModel.soundIndex >= soundReloadSize) gunViewModel.soundIndex = 0

        // Both values live in the activity-scoped view model, so they outlast this fragment after
        // it navigates back.
        NavigationUtils.navigateBack(this)
    }

    /** A reload sound still playing is released when it completes; one never started goes with the view. */
    override fun onDestroyView() {
        super.onDestroyView()
        mediaPlayer?.run { if (!isPlaying) release() }
    }
}
