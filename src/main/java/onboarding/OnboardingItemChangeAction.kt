/*
 * Reacts to an onboarding pager page change. It posts the new item's type on the EventBus,
 * rearranges the fragment's buttons, dot indicator and native ad container, loads the matching
 * native ad, reports the shown item to the shared view model and logs an analytics event. Three
 * cases are tested in order: an advertisement item, the last item, then any other item. Afterwards
 * a Lottie animation is shown only when the following item is an advertisement. Only kind 0 does
 * any work.
 */
package onboarding

import android.view.View

import com.veltelix.ads.ads.utility.OnOnboardingItemChange
import app.ads.OnboardingAds
import com.norridor.ui.fragment.onboarding.CommonOnBoardingModuleFragment

import functions.Consumer

import app.nav.BaseBindingFragment

import app.views.ViewVisibility

import utils.NavigationUtils

import org.greenrobot.eventbus.EventBus

/**
 * Handles a page change; kind 0 needs owner to be a CommonOnBoardingModuleFragment (the type-3 kind,
 * which its fragment does not use, stays in src/unbuilt), any other kind
 * a CommonOnboardingModuleType3Fragment, and t must be the Int page position, or the casts throw
 * ClassCastException.
 */
class OnboardingItemChangeAction(
    val owner: BaseBindingFragment<*>,
    val layoutRes: Int?,
    val kind: Int,
) : Consumer {
    /**
     * Both branches return Unit, so callers get no data from this call.
     */
    override fun invoke(t: Any?): Any {
        when (kind) {
            0 -> {
                val position = t as Int
                val fragment = owner as CommonOnBoardingModuleFragment
                val item = fragment.onboardingItems[position]

                EventBus.getDefault().post(OnOnboardingItemChange(item.type))

                val handler = fragment.handler
                val sharedViewModel = fragment.sharedViewModel
                val binding = fragment.binding

                // The advertisement test comes first, so an advertisement placed on the last page
                // still takes this branch rather than the last-page one.
                if (item.type == "advertisement") {
                    // Drops every pending callback and message on the handler that
                    // showOnboardingNative also receives, before this page is set up.
                    handler.removeCallbacksAndMessages(null)

                    binding.apply {
                        ViewVisibility.gone(btnNextModule)
                        ViewVisibility.gone(nativeAd)
                        ViewVisibility.gone(dotIndicator)
                        fragment.updateNextButtonText(false)

                        commonNextButton.apply {
                            visibility = View.VISIBLE
                            // Kind 1 makes the listener only advance the pager, so tapping this
                            // button never reaches the get-started path.
                            setOnClickListener(NextButtonClickListener(fragment, 1))
                        }

                        sharedViewModel.value.onItemShown(item.type)
                        NavigationUtils.logEvent(fragment, "show_full_native_onboarding_md", null)
                    }
                } else if (position == fragment.onboardingItems.size - 1) {
                    binding.apply {
                        nativeAd.visibility = View.VISIBLE
                        dotIndicator.visibility = View.VISIBLE
                        btnNextModule.visibility = View.VISIBLE
                        ViewVisibility.gone(commonNextButton)
                        fragment.updateNextButtonText(true)
                        handler.removeCallbacksAndMessages(null)
                        OnboardingAds.showOnboardingNative(
                            fragment.requireActivity(),
                            fragment,
                            handler,
                            nativeAd,
                            "native_onboard3",
                            item.nativeAdsLayoutRes
                        )
                        sharedViewModel.value.onItemShown(item.type)
                        NavigationUtils.logEvent(fragment, "show_onboarding_3_md", null)
                    }
                } else {
                    binding.nativeAd.visibility = View.VISIBLE
                    // Only positions 0 and 1 load an ad here. A middle page at position 2 or later
                    // in a longer list keeps the container visible, but the handler is not cleared
                    // and no new ad is requested.
                    when (position) {
                        0 -> {
                            handler.removeCallbacksAndMessages(null)
                            // Position 0 uses the constructor's layoutRes, whereas the other pages
                            // use the item's own nativeAdsLayoutRes.
                            OnboardingAds.showOnboardingNative(
                                fragment.requireActivity(),
                                fragment,
                                handler,
                                binding.nativeAd,
                                "native_onboard1",
                                layoutRes
                            )
                            NavigationUtils.logEvent(fragment, "show_onboarding_1_md", null)
                        }

                        1 -> {
                            handler.removeCallbacksAndMessages(null)
                            OnboardingAds.showOnboardingNative(
                                fragment.requireActivity(),
                                fragment,
                                handler,
                                binding.nativeAd,
                                "native_onboard2",
                                item.nativeAdsLayoutRes
                            )
                            NavigationUtils.logEvent(fragment, "show_onboarding_2_md", null)
                        }
                    }
                    binding.apply {
                        dotIndicator.visibility = View.VISIBLE
                        btnNextModule.visibility = View.VISIBLE
                        ViewVisibility.gone(commonNextButton)
                        fragment.updateNextButtonText(false)
                        sharedViewModel.value.onItemShown(item.type)
                    }
                }

                // Show the animation only when the next page is an advertisement
                val nextPosition = position + 1
                // On the last page nextPosition equals the size, so the animation is hidden. With
                // three items, page 1 shows it only when item 2 is an advertisement.
                if (nextPosition < fragment.onboardingItems.size) {
                    val nextItem = fragment.onboardingItems.getOrNull(nextPosition)
                    if (nextItem != null && nextItem.type == "advertisement") {
                        binding.lottieAnim.visibility = View.VISIBLE
                    } else {
                        ViewVisibility.gone(binding.lottieAnim)
                    }
                } else {
                    ViewVisibility.gone(binding.lottieAnim)
                }
            }

            else -> {}
        }
        return Unit
    }
}
