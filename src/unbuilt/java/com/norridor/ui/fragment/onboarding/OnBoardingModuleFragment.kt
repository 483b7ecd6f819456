/*
 * Runs a paged onboarding walkthrough. setup fills a ViewPager2 from the items in the
 * Koin-provided view model's config, ties the dots indicator to it, and loads a native ad for
 * "native_onboard1" using the first item's template. A page callback changes the button label on
 * the last page. The button either moves forward one page or, past the last page, asks the host
 * activity captured in onAttach to continue the flow.
 */
package com.norridor.ui.fragment.onboarding

import android.content.Context
import android.widget.TextView
import androidx.constraintlayout.widget.ConstraintLayout
import androidx.fragment.app.FragmentActivity
import androidx.navigation.fragment.navArgs
import androidx.viewpager2.widget.ViewPager2
import androidx.work.c0_2
import bg.OnBoardingModuleFragmentArgs
import bg.OnBoardingViewModel
import c7.FragmentOnboardingModuleBinding
import com.airbnb.lottie.LottieAnimationView
import com.applovin.impl.sdk.a0_2
import com.veltelix.ads.NativeAdView
import com.bumptech.glide.c_2
import com.google.android.material.card.MaterialCardView
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R
import com.norridor.data.model.OnboardingItem
import com.tbuonomo.viewpagerdotsindicator.DotsIndicator
import f7.AnalyticsFactory
import kotlin.jvm.internal.l_2
import org.koin.androidx.viewmodel.ext.android.viewModel
import s2.PageSelectedCallback
import u6.AdLoader
import wf.HostListener
import xf.BaseFragment
import yf.OnboardingPagerAdapter

class OnBoardingModuleFragment : BaseFragment<FragmentOnboardingModuleBinding>() {
    private val args: OnBoardingModuleFragmentArgs by navArgs()

    /**
     * Provided by Koin; its config supplies the page items.
     */
    private val viewModel: OnBoardingViewModel by viewModel()

    /**
     * Cached on first access and used for the adapter, the last-page check and the button bounds.
     */
    val onboardingItems: List<OnboardingItem> by lazy {
        viewModel.config.onboardingItems
    }

    /**
     * Assigned in setup before the pager receives it.
     */
    private lateinit var onboardingPagerAdapter: OnboardingPagerAdapter

    private var listener: HostListener? = null

    /**
     * Looks up each required child in order; the first missing one is reported in a
     * NullPointerException. The material card is only checked for presence and is not stored.
     */
    override fun createBinding(): FragmentOnboardingModuleBinding {
        val view = layoutInflater.inflate(R.layout.fragment_onboarding_module, null, false)
        // Id of the child view checked last, reported when it is missing
        var missingId = R.id.btnNextModule
        val btnNextModule = l_2.t(R.id.btnNextModule, view) as TextView?
        if (btnNextModule != null) {
            missingId = R.id.common_next_button
            val commonNextButton = l_2.t(R.id.common_next_button, view) as TextView?
            if (commonNextButton != null) {
                missingId = R.id.dotIndicator
                val dotIndicator = l_2.t(R.id.dotIndicator, view) as DotsIndicator?
                if (dotIndicator != null) {
                    missingId = R.id.lottieAnim
                    val lottieAnim = l_2.t(R.id.lottieAnim, view) as LottieAnimationView?
                    if (lottieAnim != null) {
                        missingId = R.id.materialCard
                        if ((l_2.t(R.id.materialCard, view) as MaterialCardView?) != null) {
                            missingId = R.id.native_ad
                            val nativeAd = l_2.t(R.id.native_ad, view) as NativeAdView?
                            if (nativeAd != null) {
                                missingId = R.id.viewPager
                                val viewPager = l_2.t(R.id.viewPager, view) as ViewPager2?
                                if (viewPager != null) {
                                    return FragmentOnboardingModuleBinding(
                                        view as ConstraintLayout, btnNextModule, commonNextButton, dotIndicator,
                                        lottieAnim, nativeAd, viewPager
                                    )
                                }
                            }
                        }
                    }
                }
            }
        }
        val resourceName = view.resources.getResourceName(missingId)
        throw NullPointerException("Missing required view with ID: " + resourceName)
    }

    override fun setup() {
        onboardingPagerAdapter = OnboardingPagerAdapter(this, onboardingItems)
        binding.viewPager.adapter = onboardingPagerAdapter

        // Attached after the adapter is assigned, so the pager already has its pages.
        binding.dotIndicator.attachTo(binding.viewPager)

        // An empty item list gives null, which leaves the ad view's template unchanged.
        val templateType = if (onboardingItems.isNotEmpty()) {
            onboardingItems.first().nativeAdsLayoutRes
        } else {
            null
        }
        loadNativeAds(
            requireActivity(), binding.nativeAd, "native_onboard1", templateType
        )

        // Example with three items: lastIndex is 2, so only page 2 shows the started label. With
        // no items, lastIndex is -1 and the label is never switched here.
        binding.viewPager.registerOnPageChangeCallback(
            PageSelectedCallback({ position: Int ->
                updateButtonText(position == onboardingItems.lastIndex)
            }, 2)
        )

        // Example with three items: from page 1, nextItem is 2 and the pager moves. From page 2,
        // nextItem is 3, which is not below size 3, so the host activity is asked to continue;
        // while detached, nothing happens.
        binding.btnNext.setOnClickListener {
            val nextItem = binding.viewPager.currentItem + 1
            if (nextItem < onboardingItems.size) {
                binding.viewPager.currentItem = nextItem
            } else {
                listener?.let { (it as MainActivity).openNextContinueFlow() }
            }
        }
        c0_2.J(this, a0_2(19))

    }

    /**
     * Reuses or creates the shared AdLoader, applies a non-null template, then shows a cached
     * native ad for the placement or starts a new load.
     */
    private fun loadNativeAds(
        activity: FragmentActivity,
        nativeAds: NativeAdView,
        placement: String,
        templateType: Int?,
    ) {
        if (AdLoader.instance == null) {
            AdLoader.instance = AdLoader(activity)
        }
        val adLoader = AdLoader.instance!!
        templateType?.let {
            nativeAds.setAdmobTemplateType(it)
        }
        if (adLoader.hasCachedNative(placement)) {
            adLoader.showCachedNative(activity, nativeAds, placement)
        } else {
            adLoader.loadNative(activity, nativeAds, placement)
        }
    }

    /**
     * true, passed on the last page, shows the started label; false shows the next label.
     */
    fun updateButtonText(isStarted: Boolean) {
        if (!isStarted) {
            binding.btnNext.text = getString(R.string.title_next)
        } else {
            binding.btnNext.text = getString(R.string.title_started)
        }
    }

    override fun onAttach(context: Context) {
        super.onAttach(context)
        // Contexts that are not HostListener leave listener null, so a tap on the final page then
        // does nothing.
        if (context is HostListener) {
            listener = context
        }
    }

    override fun onDetach() {
        super.onDetach()
        listener = null
    }

    /**
     * Logs a screen_view with this fragment's name on each resume.
     */
    override fun onResume() {
        super.onResume()
        val context = requireContext()
        AnalyticsFactory(context).create().getTracker().logEvent(
            c_2.M(
                "screen_name" to "OnBoardingModuleFragment",
                "screen_class" to "OnBoardingModuleFragment"
            ), "screen_view"
        )
    }

    companion object {
        const val START_POSITION = 0
    }

}
