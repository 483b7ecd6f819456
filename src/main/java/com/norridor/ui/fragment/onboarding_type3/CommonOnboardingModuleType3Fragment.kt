/*
 * Shows the onboarding items from the navigation arguments as pages in a ViewPager2, with a dot
 * indicator and one button that reads Next or Started. A page-change callback sets the button
 * label and, on every page except the last, asks OnboardingAds to show a native ad in the nativeAd
 * container. The button moves to the next page; on the last page it reports completion to the host
 * activity. The host is reached only through the OnboardingListener kept between onAttach and
 * onDetach. onResume logs a screen_view event.
 */
package com.norridor.ui.fragment.onboarding_type3

import analytics.AnalyticsLogger
import android.content.Context
import android.os.Handler
import android.util.Log
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import app.ads.OnboardingAds
import onboarding.OnboardingFragmentArgs
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.OnboardingItem
import databinding.FragmentCommonOnboardingModuleType3Binding
import onboarding.OnboardingListener
import app.nav.BaseBindingFragment
import onboarding.OnboardingPagerAdapter
import utils.NavigationUtils

class CommonOnboardingModuleType3Fragment :
    BaseBindingFragment<FragmentCommonOnboardingModuleType3Binding>() {

    /**
     * navArgs reads the fragment's arguments bundle on first access and throws if there are no
     * arguments.
     */
    private val args by navArgs<OnboardingFragmentArgs>()
    /**
     * The lazy delegate reads the config once, on first use, when the arguments are already in
     * place.
     */
    private val onboardingConfig by lazy {
        args.config
    }

    private val onboardingItems by lazy {
        onboardingConfig.onboardingItems
    }
    /**
     * This is assigned in initViews. The page callback and the click listener read its itemCount,
     * so they must not run before initViews.
     */
    private lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    private var listener: OnboardingListener? = null

    /**
     * This Handler is built with no Looper argument, so it binds to the Looper of the thread that
     * creates the fragment. It is passed to every native ad request.
     */
    private val handler = Handler()

    override fun createBinding(inflater: LayoutInflater, container: ViewGroup?): FragmentCommonOnboardingModuleType3Binding
        = FragmentCommonOnboardingModuleType3Binding.inflate(layoutInflater)
    override fun bindData() {}

    override fun initViews() {
        onboardingPagerAdapter =
            OnboardingPagerAdapter(
                this,
                getOnboardingItems(),
                1
            )
        binding.viewPager.adapter = onboardingPagerAdapter
        binding.dotIndicator.setViewPager2(binding.viewPager)

        // The first item's nativeAdsLayoutRes is computed once and passed with every page's ad
        // request. It is null when there are no items.
        val tempNativeLayout: Int? = if (getOnboardingItems().isNotEmpty()) {
            getOnboardingItems().first().run {
                this.nativeAdsLayoutRes
            }
        } else {
            null
        }

        binding.viewPager.registerOnPageChangeCallback(object : ViewPager2.OnPageChangeCallback() {
            override fun onPageSelected(position: Int) {
                // With an item count of 3, position 2 gets title_started, and positions 0 and 1
                // get title_next.
                updateNextButtonText(position == onboardingPagerAdapter.itemCount - 1)
                Log.d("CommonOnboardingModuleType3Fragment", "current_position=" + position)
                // Each non-last page indexes the item list by adapter position, so the adapter's
                // positions must line up with the item list.
                if (position != onboardingPagerAdapter.itemCount - 1) {
                    OnboardingAds.showOnboardingNative(
                        requireActivity(), this@CommonOnboardingModuleType3Fragment, handler,
                        binding.nativeAd,
                        getNativeOnboardLayout(getOnboardingItems()[position].screenKey),
                        tempNativeLayout
                    )
                }
            }
        })

        // Before the last page the press advances; on the last page it ends onboarding.
        binding.btnNextModule.setOnClickListener {
            if (binding.viewPager.currentItem < onboardingPagerAdapter.itemCount - 1) {
                binding.viewPager.currentItem =
                    binding.viewPager.currentItem + 1
                // The indicator is shown when at least one more page follows. With 3 pages, moving
                // from 0 to 1 gives 2 < 3, so it is shown. Moving from 1 to 2 gives 3 < 3, so its
                // visibility is left as it is.
                if (binding.viewPager.currentItem + 1 < onboardingPagerAdapter.itemCount) {
                    binding.dotIndicator.visibility = View.VISIBLE
                }
                return@setOnClickListener
            }
            // The listener gets fixed arguments, false and an empty string. If the host does not
            // implement OnboardingListener, nothing happens.
            listener?.onFinishedOnboarding(false, "")
        }

        NavigationUtils.setupNavigation(this) { }
    }

    /**
     * Returns the config's isHideStatusBar flag.
     */
    fun isOnboardingEnabled(): Boolean {
        return onboardingConfig.isHideStatusBar
    }

    /**
     * Gives this method its own JVM name so its signature stays apart from the accessor generated
     * for the onboardingItems property.
     */
    @JvmName("onboardingItemList")
    private fun getOnboardingItems(): List<OnboardingItem> {
        return onboardingItems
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
        // The listener is set only when the host context implements OnboardingListener.
        if (context is OnboardingListener) {
            listener = context as? OnboardingListener
        }
    }

    override fun onDetach() {
        super.onDetach()
        // Clearing the listener stops the fragment from holding the detached host.
        listener = null
    }

    override fun onResume() {
        super.onResume()
        // Runs on every resume, so returning to this screen logs another screen_view.
        AnalyticsLogger.logEvent(
            requireContext(),
            "screen_view",
            mapOf(
                "screen_name" to "CommonOnboardingModuleType3Fragment",
                "screen_class" to "CommonOnboardingModuleType3Fragment"
            ),
        )
    }

    companion object {
        const val DEFAULT_INDEX = 0

        // Maps an onboarding type ("OB1", "OB2", "OB3") to its native ad placement key.
        @JvmStatic
        fun getNativeOnboardLayout(type: String?): String {
            // A null type or any value not listed falls back to native_onboard1.
            return when (type) {
                "OB1" -> "native_onboard1"
                "OB2" -> "native_onboard2"
                "OB3" -> "native_onboard3"
                else -> "native_onboard1"
            }
        }
    }

}
