/*
 * Shows the welcome screen. It inflates the start layout, checks that six required views exist and
 * builds the binding from the root, the start button and the native ad slot. bindData makes system
 * back close the whole activity and sends start-button taps to MainActivity.onNextClick. initViews
 * logs the screen event, makes sure the shared AdsManager exists, asks it to handle an
 * interstitial and fills the native ad slot.
 */
package com.torvetro.shotgun.prank.sounds.ui

import android.view.LayoutInflater
import android.view.ViewGroup
import android.widget.FrameLayout
import android.widget.ImageView
import androidx.constraintlayout.widget.ConstraintLayout
import app.ads.AdsManager
import app.nav.BaseBindingFragment
import com.veltelix.ads.NativeAdView
import com.google.android.material.textview.MaterialTextView
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import databinding.FragmentStartBinding
import utils.NavigationUtils

class StartFragment : BaseBindingFragment<FragmentStartBinding>() {

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentStartBinding {
        val view = inflater.inflate(R.layout.fragment_start, container, false)
        // Every required child must be present; otherwise report the first missing id
        var missingId = R.id.background
        if (NavigationUtils.findChildViewById<ImageView>(R.id.background, view) != null) {
            missingId = R.id.btnStart
            val btnStart = NavigationUtils.findChildViewById<FrameLayout>(R.id.btnStart, view)
            if (btnStart != null) {
                missingId = R.id.ivStart
                if (NavigationUtils.findChildViewById<ImageView>(R.id.ivStart, view) != null) {
                    missingId = R.id.nativeAdView
                    val nativeAdView = NavigationUtils.findChildViewById<NativeAdView>(R.id.nativeAdView, view)
                    if (nativeAdView != null) {
                        missingId = R.id.textWelcome
                        if (NavigationUtils.findChildViewById<MaterialTextView>(R.id.textWelcome, view) != null) {
                            missingId = R.id.textWelcome2
                            if (NavigationUtils.findChildViewById<MaterialTextView>(R.id.textWelcome2, view) != null) {
                                // Only the root, btnStart and nativeAdView go into the binding.
                                // The other three ids are checked just for presence, so removing
                                // any of them from the layout still throws.
                                return FragmentStartBinding(view as ConstraintLayout, btnStart, nativeAdView)
                            }
                        }
                    }
                }
            }
        }
        // missingId always holds the id checked last, so the message names the first view that
        // failed. For example, it names R.id.ivStart when background and btnStart exist but
        // ivStart does not.
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: ".plus(resourceName))
    }

    override fun bindData() {
        NavigationUtils.setupNavigation(this, object : Runnable {
            override fun run() {
                // On this screen back ends the activity instead of popping the back stack.
                requireActivity().finish()
            }
        })

        // The safe cast and call do nothing while the fragment is detached from its activity.
        binding.btnStart.setOnClickListener {
            (activity as MainActivity?)?.onNextClick()
        }
    }

    override fun initViews() {
        NavigationUtils.logEvent(this, "osv_start_screen", null)
        activity?.let {
            // The manager is stored in a static instance, created with the first activity that
            // reaches this point and reused on later visits.
            if (AdsManager.instance == null) {
                AdsManager.instance = AdsManager(it)
            }
            AdsManager.instance!!.handleInterstitial(it)

            val nativeAdView = binding.nativeAdView
            // This runs only inside activity?.let, so no interstitial or native ad is requested
            // while the fragment has no activity.
            NavigationUtils.showNativeAd(this, nativeAdView, "native_welcomeback")
        }
    }
}
