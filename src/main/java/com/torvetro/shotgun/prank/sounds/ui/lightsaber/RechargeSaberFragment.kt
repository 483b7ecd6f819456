/*
 * Plays a recharge sound on a screen that also holds two native ad slots and a banner, and before
 * leaving sets full energy and the next saber index on the activity-scoped LightSaberViewModel.
 * createBinding checks that every required view is in the layout. initViews creates the
 * MediaPlayer kept in player. The close and back handlers stop and release that player and clear
 * the field. onDestroyView releases whatever player is still set.
 */
package com.torvetro.shotgun.prank.sounds.ui.lightsaber

import android.media.MediaPlayer
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.fragment.findNavController
import com.veltelix.ads.NativeAdView
import com.google.android.material.button.MaterialButton
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import ui.binding.FragmentRechargeSaberBinding
import app.nav.BaseBindingFragment
import utils.NavigationUtils
import app.settings.LightSaberViewModel
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import app.catalog.LightSaberCatalog
import lightsaber.RechargeClickListener

/**
 * Recharge screen for the light saber. Close, back and the end of the recharge sound all pop this
 * screen, and so does the recharge button, after refilling.
 */
class RechargeSaberFragment : BaseBindingFragment<FragmentRechargeSaberBinding>() {
    /**
     * Null until initViews creates it and again after any teardown clears it; every use is
     * null-safe, so stop or release on a cleared field does nothing.
     */
    var player: MediaPlayer? = null
    /**
     * Scoped to the activity, so the intensity and rechargeCount written here are still there for
     * the screen this one returns to.
     */
    val viewModel: LightSaberViewModel by activityViewModel()

    // Inflates the layout and fails with the id of the first required view that is missing
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentRechargeSaberBinding {
        val view = inflater.inflate(R.layout.fragment_recharge_saber, container, false)
        // missingId is moved forward just before each lookup, so when a lookup fails it already
        // holds that view's id; if buttonRecharge is absent, for example, the code falls through
        // to the throw with R.id.buttonRecharge.
        var missingId = R.id.banner
        val banner = NavigationUtils.findChildViewById<FrameLayout>(R.id.banner, view)
        if (banner != null) {
            missingId = R.id.buttonClose
            val buttonClose = NavigationUtils.findChildViewById<ImageView>(R.id.buttonClose, view)
            if (buttonClose != null) {
                missingId = R.id.buttonRecharge
                val buttonRecharge = NavigationUtils.findChildViewById<MaterialButton>(R.id.buttonRecharge, view)
                if (buttonRecharge != null) {
                    missingId = R.id.imageView
                    // imageView, linearLayout, materialTextView and textGunName are only checked
                    // for presence; the binding does not keep them.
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
                                        missingId = R.id.textGunName
                                        if (NavigationUtils.findChildViewById<TextViewOutline>(R.id.textGunName, view) != null) {
                                            // The root is cast to ConstraintLayout, so a layout
                                            // with a different root type fails here with a
                                            // ClassCastException instead.
                                            return FragmentRechargeSaberBinding(
                                                view as ConstraintLayout,
                                                banner,
                                                buttonClose,
                                                buttonRecharge,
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
        }
        // Reached only when some lookup returned null; getResourceName turns the numeric id into
        // its resource name for the message.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun bindData() {
        binding.buttonRecharge.setOnClickListener(RechargeClickListener(this, 0))
        binding.buttonClose.setOnClickListener {
            // Stop, release, then null: clearing the field keeps onDestroyView from releasing the
            // same player a second time.
            player?.stop()
            player?.release()
            player = null
            findNavController().popBackStack()
        } // Go back
        // The block given to setupNavigation repeats the close button's teardown, so back
        // navigation also frees the player before popping.
        NavigationUtils.setupNavigation(this) {
            player?.stop()
            player?.release()
            player = null
            findNavController().popBackStack() // Go back
        }
        // The three views are filled with two native ads and a banner; which of the three strings
        // goes with which view is decided inside showNativeAndBanner.
        NavigationUtils.showNativeAndBanner(
            this,
            requireActivity(),
            "native_reload", "native_reload_2", "banner_play",
            binding.nativeAdView,
            binding.nativeAdViewBottom,
            binding.banner
        )
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_recharge_light_saber", null)
        // Without an attached activity no player is created, and every later null-safe call on
        // player does nothing.
        activity?.let { appActivity ->
            player = MediaPlayer.create(appActivity, R.raw.sound_recharge_energy)
            // Finishing the sound leaves through navigateBack without releasing the player here;
            // onDestroyView then finds it not playing and releases it.
            player?.setOnCompletionListener {
                NavigationUtils.navigateBack(this)
            }
        }
    }

    fun rechargeAndNavigate() {
        // The size is read once and used for the wrap: with 3 sabers, rechargeCount 2 becomes 3,
        // which is >= 3, so it resets to 0. With an empty catalog the count becomes 1, which is >=
        // 0, so it also resets to 0.
        val saberCount = LightSaberCatalog.sabers.size
        // Intensity is set straight to LightSaber.MAX_ENERGY, not raised from its current value.
        viewModel.intensity = LightSaber.MAX_ENERGY
        // Move to the next saber, wrapping around after the last one
        viewModel.rechargeCount++
        if (viewModel.rechargeCount >= saberCount) {
            viewModel.rechargeCount = 0
        }
        // Intensity and index are set before going back to the simulator, on the view model shared
        // across the activity.
        NavigationUtils.navigateBack(this)
    }

    /** A recharge sound still playing ends first and is released then; close and back release it before. */
    override fun onDestroyView() {
        super.onDestroyView()
        // Setting a new completion listener replaces the one from initViews, so a sound that ends
        // after the view is gone releases the player without trying to navigate.
        player?.run { if (isPlaying) setOnCompletionListener { release() } else release() }
        // The field is cleared in both cases, so this fragment does not touch the player again
        // after handing its release to the listener.
        player = null
    }
}
