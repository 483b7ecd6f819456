/*
 * Shows onboarding pages in a ViewPager2 with a dot indicator and a Next/Started button. The
 * config comes from Injector and is normalized, and the items are extracted from it using a
 * Context. Each button press first runs the current item's onboardingClick, then moves to the next
 * page. On the last page, the press reports completion with the deep-link mode and next screen
 * held in an activity-scoped SharedViewModel. The listener is kept only between onAttach and
 * onDetach, and onResume logs a screen_view event.
 */
package com.norridor.ui.fragment.onboarding_type4

import android.content.Context
import android.os.Handler
import android.view.View
import androidx.core.os.bundleOf
import androidx.navigation.fragment.navArgs
import onboarding.OnboardingFragmentArgs
import com.torvetro.shotgun.prank.sounds.R
import databinding.FragmentCommonOnboardingModuleTyp4Binding
import org.koin.androidx.viewmodel.ext.android.activityViewModel
import q6.AnalyticsBuilder
import qm.registerOnPageChange
import xg.OnboardingListener
import yg.BaseBindingFragment
import zg.OnboardingPagerAdapter

class CommonOnboardingModuleType4Fragment :
    BaseBindingFragment<FragmentCommonOnboardingModuleTyp4Binding>() {

    private val args by navArgs<OnboardingFragmentArgs>()
    /**
     * Normalization runs once, on first access.
     */
    private val onboardingConfig by lazy {
        normalizeOnboardingConfig(Injector.onboardingConfig())
    }
    /**
     * The ViewModel is scoped to the host activity, so values set there by other screens of that
     * activity are read here.
     */
    private val sharedViewModel by activityViewModel<SharedViewModel>()

    private val onboardingItems by lazy {
        // Extraction needs requireContext(), so the first access must happen while the fragment is
        // attached. setupUi is the first place that touches it.
        OnboardingConfigParseUtils.extractOnboardingItems(onboardingConfig, context = requireContext())
    }
    private lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    private var listener: OnboardingListener? = null

    private val handler = Handler()

    override fun inflateBinding(): FragmentCommonOnboardingModuleTyp4Binding
        = FragmentCommonOnboardingModuleTyp4Binding.inflate(layoutInflater)
    override fun setupUi() {
        onboardingPagerAdapter =
            OnboardingPagerAdapter(
                this,
                onboardingItems,
                1
            )
        binding.viewPager.adapter = onboardingPagerAdapter
        binding.dotIndicator.b(binding.viewPager)

        // The first lambda parameter is ignored, and only the position sets the label.
        binding.viewPager.registerOnPageChange { _, position ->
            updateNextButtonText(position == onboardingPagerAdapter.itemCount - 1)
        }

        binding.btnNextModule.setOnClickListener {
            // The item's click action runs before the page changes, so it acts on the page the
            // user is looking at. This relies on adapter positions matching list indices.
            if (onboardingItems.isNotEmpty()) {
               onboardingItems[binding.viewPager.currentItem].onboardingClick(requireActivity())
            }
            if (binding.viewPager.currentItem < onboardingPagerAdapter.itemCount - 1) {
                binding.viewPager.currentItem = binding.viewPager.currentItem + 1
                if (binding.viewPager.currentItem + 1 < onboardingPagerAdapter.itemCount) {
                    binding.dotIndicator.visibility = View.VISIBLE
                }
                return@setOnClickListener
            }
            // A null nextScreen is replaced with "a" before it is passed on.
            listener?.onFinishedOnboarding(sharedViewModel.isDeepLinkMode, sharedViewModel.nextScreen ?: "a")
        }
        bindNavigation(this) { }
    }

    /**
     * Returns the normalized config's isHideStatusBar flag.
     */
    override fun isOnboardingEnabled(): Boolean {
        return onboardingConfig.isHideStatusBar
    }

    private fun updateNextButtonText(isLastPage: Boolean) {
        if (!isLastPage) {
            binding.btnNextModule.text = getString(R.string.title_next)
        } else {
            binding.btnNextModule.text = getString(R.string.title_started)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        if (context is OnboardingListener) {
            listener = context as? OnboardingListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // A new analytics object is built on every resume.
        val analytics = AnalyticsBuilder(requireContext()).build()
        analytics.tracker().logEvent(
            params =
            bundleOf(
                "screen_name" to "CommonOnboardingModuleType4Fragment",
                "screen_class" to "CommonOnboardingModuleType4Fragment"
            ),
            name = "screen_view",
        )
    }

    companion object {
         const val DEFAULT_INDEX = 0
    }

}
