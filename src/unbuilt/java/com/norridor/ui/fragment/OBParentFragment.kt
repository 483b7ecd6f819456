/*
 * Chooses the first onboarding step: setupView asks resolveStartScreen, which reads the common
 * enable config, then navigates to the language or onboarding screen with the fragment's own
 * navigation arguments re-bundled. If neither step is enabled, it asks the host to show a
 * full-screen ad, and that host is captured in onAttach.
 */
package com.norridor.ui.fragment

import android.content.Context
import androidx.navigation.fragment.findNavController
import androidx.navigation.fragment.navArgs
import base.BaseBindingFragment
import utils.AppHelpers
import com.torvetro.shotgun.prank.sounds.R
import databinding.FragmentObParentBinding
import listener.OnboardingListener
import obparent.OBParentViewModel
import obparent.StartScreen

class OBParentFragment : BaseBindingFragment<FragmentObParentBinding>() {
    var host: OnboardingListener? = null
    /**
     * Holds navigation arguments rather than a ViewModel; setupView passes them on through
     * toBundle.
     */
    val viewModel by navArgs<OBParentViewModel>()

    override fun inflateBinding(): FragmentObParentBinding =
        FragmentObParentBinding.inflate(layoutInflater)

    /**
     * Ads are on exactly when the passed config has isHideStatusBar set.
     */
    override fun isAdsEnabled(): Boolean = viewModel.config.isHideStatusBar

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // A context that is not an OnboardingListener leaves host null.
        if (context is OnboardingListener) {
            host = context
        }
    }

    override fun setupView() {
        // Each branch calls resolveStartScreen again, so the config is read once per comparison.
        if (resolveStartScreen() == StartScreen.LANGUAGE) {
            findNavController().navigate(
                R.id.languageFragment,
                viewModel.toBundle()
            )
        } else if (resolveStartScreen() == StartScreen.ONBOARDING) {
            findNavController().navigate(
                R.id.onboardingFragment,
                viewModel.toBundle()
            )
        } else {
            // With neither flag set there is no navigation, and nothing happens unless the host
            // implements OnboardingListener.
            host?.showFullScreenAd()
        }
    }

    companion object {
        @JvmStatic
        fun resolveStartScreen(): StartScreen {
            val config = AppHelpers.getCommonEnableConfig()

            // Comparing with true turns a null flag into false.
            val showLanguage = config.language == true
            val showOnboarding = config.onboarding == true

            // Language wins: both flags true gives LANGUAGE; language false and onboarding true
            // gives ONBOARDING.
            return when {
                showLanguage -> StartScreen.LANGUAGE
                showOnboarding -> StartScreen.ONBOARDING
                else -> StartScreen.NO_CONFIG
            }
        }
    }

}
