/*
 * Shows the settings screen: back, policy, rate, share, feedback and consent buttons, plus three
 * switches and a native ad slot. createBinding checks twenty child views and fails on the first
 * absent one. bindData gives every control a SettingsClickListener with its own index and decides
 * once whether the consent button is visible. initViews then logs where the screen was opened from
 * and sets the switches from SettingsViewModel. Three lazy fields hold that view model, the
 * navigation arguments and the source value; each is built on its first read rather than when the
 * fragment is created.
 */
package com.torvetro.shotgun.prank.sounds.ui

import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.LinearLayout
import androidx.appcompat.widget.SwitchCompat
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.navigation.NavArgsLazy
import androidx.viewbinding.ViewBinding
import app.ads.AdsManager
import app.ads.ProviderFactory
import app.nav.BaseBindingFragment
import app.nav.FragmentSourceSupplier
import app.nav.InjectionFactory
import app.nav.SettingsClickListener
import app.nav.SettingsFragmentArgs
import app.settings.SettingsViewModel
import app.viewtracking.TaskRunner
import com.veltelix.ads.NativeAdView
import com.google.android.material.card.MaterialCardView
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.utils.TextViewOutline
import ui.binding.SettingsBinding
import utils.NavigationUtils

class SettingsFragment : BaseBindingFragment<SettingsBinding>() {

    var clickCount = 0

    /**
     * The value is made through InjectionFactory on first read and cast in getSettings. NONE mode
     * does no locking, so two threads reading it for the first time at once could each build an
     * instance.
     */
    val settingsLazy = lazy(
        LazyThreadSafetyMode.NONE,
        InjectionFactory(
            this,
            null,
            FragmentSourceSupplier(this, 1),
            null,
            null,
            0,
        )
    )
    /**
     * NavArgsLazy builds SettingsFragmentArgs on first read from the Bundle the supplier returns.
     * The cast checks only that the supplier is a zero-argument function; the Bundle type of its
     * result is not checked until it is used.
     */
    val viewModelLazy = NavArgsLazy(
        SettingsFragmentArgs::class,
        FragmentSourceSupplier(this, 0) as () -> Bundle,
    )
    /**
     * Uses the default synchronized lazy. Its value is read once, in initViews, where it must be a
     * non-null String.
     */
    val sourceLazy = lazy(ProviderFactory(this, 11))
    /**
     * All twenty lookups must succeed, though only twelve views plus the root go into
     * SettingsBinding. Traced through: if every view before switchFlash exists but switchFlash
     * does not, id is left as R.id.switchFlash and the message names it.
     */
    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): ViewBinding {
        val view = inflater.inflate(R.layout.fragment_settings, container, false)
        var id = R.id.banner
        val banner = NavigationUtils.findChildViewById<View>(R.id.banner, view) as FrameLayout?
        if (banner != null) {
            id = R.id.buttonBack
            val buttonBack = NavigationUtils.findChildViewById<View>(R.id.buttonBack, view) as ImageView?
            if (buttonBack != null) {
                id = R.id.buttonCMP
                val buttonCmp = NavigationUtils.findChildViewById<View>(R.id.buttonCMP, view) as ConstraintLayout?
                if (buttonCmp != null) {
                    id = R.id.buttonFeedback
                    val buttonFeedback = NavigationUtils.findChildViewById<View>(R.id.buttonFeedback, view) as ConstraintLayout?
                    if (buttonFeedback != null) {
                        id = R.id.buttonPolicy
                        val buttonPolicy = NavigationUtils.findChildViewById<View>(R.id.buttonPolicy, view) as ConstraintLayout?
                        if (buttonPolicy != null) {
                            id = R.id.buttonRate
                            val buttonRate = NavigationUtils.findChildViewById<View>(R.id.buttonRate, view) as ConstraintLayout?
                            if (buttonRate != null) {
                                id = R.id.buttonShare
                                val buttonShare = NavigationUtils.findChildViewById<View>(R.id.buttonShare, view) as ConstraintLayout?
                                if (buttonShare != null) {
                                    id = R.id.imageView
                                    val imageView = NavigationUtils.findChildViewById<View>(R.id.imageView, view) as ImageView?
                                    if (imageView != null) {
                                        id = R.id.imageView1
                                        val imageView1 = NavigationUtils.findChildViewById<View>(R.id.imageView1, view) as ImageView?
                                        if (imageView1 != null) {
                                            id = R.id.imageView2
                                            val imageView2 = NavigationUtils.findChildViewById<View>(R.id.imageView2, view) as ImageView?
                                            if (imageView2 != null) {
                                                id = R.id.imageView3
                                                val imageView3 = NavigationUtils.findChildViewById<View>(R.id.imageView3, view) as ImageView?
                                                if (imageView3 != null) {
                                                    id = R.id.imageView4
                                                    val imageView4 = NavigationUtils.findChildViewById<View>(R.id.imageView4, view) as ImageView?
                                                    if (imageView4 != null) {
                                                        id = R.id.linearLayout4
                                                        val linearLayout4 = NavigationUtils.findChildViewById<View>(R.id.linearLayout4, view) as LinearLayout?
                                                        if (linearLayout4 != null) {
                                                            id = R.id.linearLayout5
                                                            val linearLayout5 = NavigationUtils.findChildViewById<View>(R.id.linearLayout5, view) as LinearLayout?
                                                            if (linearLayout5 != null) {
                                                                id = R.id.materialCardView
                                                                val materialCardView = NavigationUtils.findChildViewById<View>(R.id.materialCardView, view) as MaterialCardView?
                                                                if (materialCardView != null) {
                                                                    id = R.id.materialTextView
                                                                    val materialTextView = NavigationUtils.findChildViewById<View>(R.id.materialTextView, view) as TextViewOutline?
                                                                    if (materialTextView != null) {
                                                                        id = R.id.nativeAdView
                                                                        val nativeAdView = NavigationUtils.findChildViewById<View>(R.id.nativeAdView, view) as NativeAdView?
                                                                        if (nativeAdView != null) {
                                                                            id = R.id.switchEffect
                                                                            val switchEffect = NavigationUtils.findChildViewById<View>(R.id.switchEffect, view) as SwitchCompat?
                                                                            if (switchEffect != null) {
                                                                                id = R.id.switchFlash
                                                                                val switchFlash = NavigationUtils.findChildViewById<View>(R.id.switchFlash, view) as SwitchCompat?
                                                                                if (switchFlash != null) {
                                                                                    id = R.id.switchVibration
                                                                                    val switchVibration = NavigationUtils.findChildViewById<View>(R.id.switchVibration, view) as SwitchCompat?
                                                                                    if (switchVibration != null) {
                                                                                        // The views are passed by position, and there are
                                                                                        // several of the same type, such as the six
                                                                                        // ConstraintLayout buttons. Reordering them compiles
                                                                                        // but binds the wrong view to a field.
                                                                                        return SettingsBinding(
                                                                                            view as ConstraintLayout,
                                                                                            banner,
                                                                                            buttonBack,
                                                                                            buttonCmp,
                                                                                            buttonFeedback,
                                                                                            buttonPolicy,
                                                                                            buttonRate,
                                                                                            buttonShare,
                                                                                            materialTextView,
                                                                                            nativeAdView,
                                                                                            switchEffect,
                                                                                            switchFlash,
                                                                                            switchVibration,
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
        val missingId = view.getResources().getResourceName(id)
        throw NullPointerException("Missing required view with ID: $missingId")
    }

    override fun bindData() {
        // Listener indices: 0 back, 2 policy, 3 rate, 4 share, 5 feedback, 6 vibration, 7 effect,
        // 8 flash, 9 consent and 1 the title. Each index is used once, so a new control needs an
        // unused number.
        binding.buttonBack.setOnClickListener(SettingsClickListener(this, 0))
        NavigationUtils.setupNavigation(this, TaskRunner(this, 21))
        binding.buttonPolicy.setOnClickListener(SettingsClickListener(this, 2))
        binding.buttonRate.setOnClickListener(SettingsClickListener(this, 3))
        binding.buttonShare.setOnClickListener(SettingsClickListener(this, 4))
        binding.buttonFeedback.setOnClickListener(SettingsClickListener(this, 5))
        binding.switchVibration.setOnClickListener(
            SettingsClickListener(
                this,
                6,
            )
        )
        binding.switchEffect.setOnClickListener(SettingsClickListener(this, 7))
        binding.switchFlash.setOnClickListener(SettingsClickListener(this, 8))
        // Visibility is decided only here, once per bindData. Without an activity the button keeps
        // its layout visibility, and it is not checked again later.
        val currentActivity = activity
        if (currentActivity != null) {
            val buttonCmp: View = binding.buttonCmp
            // The consent button is shown only when the remote flag is on and the ads manager allows it.
            val showCmp = androidx.appcompat.widget.RemoteConfig().getBoolean("is_show_cmp")
            // A null flag counts as off. In that case canRequestAds is not called and AdsManager
            // is not created on this path.
            val visible = if (showCmp ?: false) {
                if (AdsManager.instance == null) {
                    AdsManager.instance = AdsManager(currentActivity)
                }
                AdsManager.instance!!.canRequestAds(currentActivity)
            } else {
                false
            }
            // 0 is View.VISIBLE and 8 is View.GONE, so a hidden consent button also takes up no
            // layout space.
            buttonCmp.setVisibility(if (visible) 0 else 8)
        }
        // The listener is set whether or not the button is shown. A GONE view receives no user
        // clicks, so index 9 only fires while it is visible.
        binding.buttonCmp.setOnClickListener(SettingsClickListener(this, 9))
        binding.titleText.setOnClickListener(SettingsClickListener(this, 1))

    }

    override fun initViews() {
        // The cast throws if sourceLazy yields null or a non-String. The value goes into the event
        // under the key "from".
        NavigationUtils.logEvent(this, "osv_setting", mutableMapOf(Pair("from", (sourceLazy.value as String))))
        // setChecked changes the state without a click, so these calls do not run the click
        // listeners with indices 6 to 8. All three reads of getSettings return the same lazy
        // instance.
        binding.switchEffect.setChecked(getSettings().soundEnabled)
        binding.switchFlash.setChecked(getSettings().flashEnabled)
        binding.switchVibration.setChecked(getSettings().vibrationEnabled)
        NavigationUtils.showNativeAd(this, binding.nativeAdView, "native_setting")
    }
    /**
     * After the first call, this returns the same instance for the life of the fragment. It throws
     * ClassCastException if the injected object is not a SettingsViewModel.
     */
    fun getSettings(): SettingsViewModel {
        return settingsLazy.value as SettingsViewModel
    }

    companion object {
        /**
         * The method reads fragment.binding, so it may only be called while the fragment's view
         * exists. It loads "banner_play" into the same nativeAdView that initViews fills with
         * "native_setting".
         */
        @JvmStatic
        fun showBannerAd(fragment: SettingsFragment) {
            NavigationUtils.showNativeAd(fragment, fragment.binding.nativeAdView, "banner_play")
        }
    }
}
