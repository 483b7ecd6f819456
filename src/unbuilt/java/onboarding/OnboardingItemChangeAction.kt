/*
 * Reacts to page changes in an onboarding pager for two fragment layouts, chosen by kind. For the
 * selected position it posts OnOnboardingItemChange on the default EventBus and shows or hides the
 * next buttons, dot indicator, native ad container and lottie animation. It also calls
 * sharedViewModel.value.onItemShown. On the first, second and last pages it asks
 * OnboardingAds.showOnboardingNative to fill the native ad container through the fragment's
 * handler. Before each ad request, and on advertisement pages, pending handler work is cleared so
 * that work queued for an earlier page doesn't run after the switch.
 */
package onboarding

import android.view.View

import androidx.core.content.ContextCompat

import com.veltelix.ads.ads.utility.OnOnboardingItemChange
import app.ads.OnboardingAds
import com.norridor.ui.fragment.onboarding.CommonOnBoardingModuleFragment
import com.norridor.ui.fragment.onboarding_type3.CommonOnboardingModuleType3Fragment

import app.media.FontResourceLoader

import function.Consumer

import base.BaseBindingFragment

import kotlin.jvm.internal.l_2
import kotlin.jvm.internal.m_2

import org.greenrobot.eventbus.EventBus

/**
 * Handles a page change; kind 0 needs owner to be a CommonOnBoardingModuleFragment, any other kind
 * a CommonOnboardingModuleType3Fragment, and t must be the Int page position, or the casts throw
 * ClassCastException.
 */
class OnboardingItemChangeAction<T>(
    val owner: BaseBindingFragment<*>,
    val layoutRes: Int?,
    val kind: Int,
) : Consumer<T> {
    /**
     * Always returns Unit, including the early return for advertisement pages in the type-3
     * branch.
     */
    override fun invoke(t: T): Any {
        // kind 0 drives CommonOnBoardingModuleFragment pages; every other value drives the type-3
        // fragment.
        when (kind) {
            0 -> {
                // The cast is unchecked against T, so a non-Int value throws ClassCastException
                // before the fragment cast.
                val position = t as Int
                val fragment = owner as CommonOnBoardingModuleFragment
                // Indexes the list directly, so a position outside onboardingItems throws before
                // any event is posted.
                val item = fragment.onboardingItems[position]

                // Posted before any view work, so subscribers hear about every page, advertisement
                // pages included.
                EventBus.getDefault().post(OnOnboardingItemChange(item.type))

                // Every ad request below goes through this one fragment handler, so clearing it
                // also cancels work queued by earlier pages.
                val handler = fragment.handler
                val sharedViewModel = fragment.sharedViewModel
                // Throws if the binding has already been cleared.
                val binding = fragment.binding!!

                // The advertisement check comes before the last-page check, so an advertisement in
                // the final slot never gets the last-page layout.
                if (item.type == "advertisement") {
                    // Clears every pending callback and message on the fragment's shared handler,
                    // not only those queued for this page.
                    handler.removeCallbacksAndMessages(null)

                    binding.apply {
                        m_2.Z(btnNextModule)
                        m_2.Z(nativeAd)
                        m_2.Z(dotIndicator)
                        // Advertisement and middle pages pass false; only the last page passes
                        // true.
                        fragment.updateNextButtonText(false)

                        commonNextButton.apply {
                            visibility = View.VISIBLE
                            // Kind 1 of NextButtonClickListener always moves to the next page and
                            // never takes the get-started path.
                            setOnClickListener(NextButtonClickListener(fragment, 1))
                        }

                        // onItemShown runs on every kind-0 path and receives the item's type.
                        sharedViewModel.value.onItemShown(item.type)
                        l_2.v0(fragment, "show_full_native_onboarding_md")
                    }
                } else if (position == fragment.onboardingItems.size - 1) {
                    // On the last page, btnNextModule is shown and commonNextButton is passed to
                    // m_2.Z, the reverse of the advertisement case.
                    binding.apply {
                        nativeAd.visibility = View.VISIBLE
                        dotIndicator.visibility = View.VISIBLE
                        btnNextModule.visibility = View.VISIBLE
                        m_2.Z(commonNextButton)
                        fragment.updateNextButtonText(true)
                        handler.removeCallbacksAndMessages(null)
                        // The last page uses the fixed name native_onboard3 together with the
                        // item's own layout resource.
                        OnboardingAds.showOnboardingNative(
                            fragment.requireActivity(),
                            fragment,
                            handler,
                            nativeAd,
                            "native_onboard3",
                            item.nativeAdsLayoutRes
                        )
                        sharedViewModel.value.onItemShown(item.type)
                        l_2.v0(fragment, "show_onboarding_3_md")
                    }
                } else {
                    // Made visible before the position check, so the container shows on every
                    // middle page whether or not an ad is requested below.
                    binding.nativeAd.visibility = View.VISIBLE
                    // Only positions 0 and 1 request an ad here; a middle page at position 2 or
                    // later only makes nativeAd visible.
                    when (position) {
                        0 -> {
                            handler.removeCallbacksAndMessages(null)
                            // Position 0 uses the constructor's layoutRes; position 1 and the last
                            // page use the item's nativeAdsLayoutRes instead.
                            OnboardingAds.showOnboardingNative(
                                fragment.requireActivity(),
                                fragment,
                                handler,
                                binding.nativeAd,
                                "native_onboard1",
                                layoutRes
                            )
                            l_2.v0(fragment, "show_onboarding_1_md")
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
                            l_2.v0(fragment, "show_onboarding_2_md")
                        }
                    }
                    // Runs for every middle page, after any ad request made above.
                    binding.apply {
                        dotIndicator.visibility = View.VISIBLE
                        btnNextModule.visibility = View.VISIBLE
                        m_2.Z(commonNextButton)
                        fragment.updateNextButtonText(false)
                        sharedViewModel.value.onItemShown(item.type)
                    }
                }

                // Show the animation only when the next page is an advertisement
                val nextPosition = position + 1
                // With 3 items, position 1 looks at item 2, and position 2 has no next page and
                // takes the else branch.
                if (nextPosition < fragment.onboardingItems.size) {
                    val nextItem = fragment.onboardingItems.getOrNull(nextPosition)
                    if (nextItem != null && nextItem.type == "advertisement") {
                        // For example, with the items content, advertisement, content, position 0
                        // shows the animation, while positions 1 and 2 don't.
                        binding.lottieAnim.visibility = View.VISIBLE
                    } else {
                        m_2.Z(binding.lottieAnim)
                    }
                } else {
                    m_2.Z(binding.lottieAnim)
                }
            }

            else -> {
                val position = t as Int
                val fragment = owner as CommonOnboardingModuleType3Fragment
                // As in kind 0, a position outside the list throws here, before any event is
                // posted.
                val item = fragment.onboardingItems[position]
                // context is null when the fragment isn't attached.
                val context = fragment.context

                // A detached fragment skips only the title; the steps below still run and
                // fragment.binding!! can still throw.
                if (context != null) {
                    // title holds a string resource id as text; a null title gives empty text and
                    // a non-numeric one throws NumberFormatException.
                    val text = item.title?.let { fragment.getString(it.toInt()) } ?: ""
                    // fontText holds a font resource id, which is loaded through
                    // FontResourceLoader with the current context.
                    val fontText = item.fontText?.let { fontResId ->
                        FontResourceLoader.loadFont(fontResId, context)
                    }

                    // colorText holds a color resource id, which is resolved against the current
                    // context.
                    val color = item.colorText?.let { colorResId ->
                        ContextCompat.getColor(context, colorResId)
                    }

                    fragment.binding!!.tvAppDetailType3.apply {
                        this.text = text
                        // Assigned even when fontText is null.
                        typeface = fontText

                        // Without colorText the current text color is kept.
                        color?.let {
                            setTextColor(it)
                        }

                        visibility = View.VISIBLE
                    }
                }

                // Unlike kind 0, the event is posted only after the title has been set.
                EventBus.getDefault().post(OnOnboardingItemChange(item.type))

                // Read after the title block; a cleared binding throws here.
                val binding = fragment.binding!!

                // Show the animation only when the next page is an advertisement
                val nextPosition = position + 1
                // Checked before the advertisement early return, so the animation state is updated
                // for advertisement pages too.
                if (nextPosition < fragment.onboardingItems.size) {
                    val nextItem = fragment.onboardingItems.getOrNull(nextPosition)
                    if (nextItem != null && nextItem.type == "advertisement") {
                        binding.lottieAnim.visibility = View.VISIBLE
                    } else {
                        m_2.Z(binding.lottieAnim)
                    }
                } else {
                    m_2.Z(binding.lottieAnim)
                }

                val handler = fragment.handler
                val sharedViewModel = fragment.sharedViewModel

                // Advertisement pages return early, so none of the position cases below run for
                // them.
                if (item.type == "advertisement") {
                    // Unlike kind 0, an advertisement page here requests no ad and sets no click
                    // listener. It only clears the handler, reports the item and passes four views
                    // to m_2.Z.
                    handler.removeCallbacksAndMessages(null)
                    sharedViewModel.value.onItemShown(item.type)
                    binding.apply {
                        m_2.Z(btnNextModule)
                        m_2.Z(dotIndicator)
                        m_2.Z(tvAppDetailType3)
                        m_2.Z(nativeAd)
                        fragment.updateNextButtonText(false)
                    }
                    return Unit
                }

                // On the last page the show event is logged before the request, and the button
                // text switches to the last-page form only after it.
                if (position == fragment.onboardingItems.size - 1) {
                    // The layout name comes from the item's screenKey, not from the fixed names
                    // used in kind 0.
                    val layoutName = CommonOnboardingModuleType3Fragment.getNativeOnboardLayout(item.screenKey)

                    // Logged before the handler is cleared, whereas kind 0 logs its last-page
                    // event after the request.
                    l_2.v0(fragment, "show_onboarding_3_md")
                    handler.removeCallbacksAndMessages(null)
                    OnboardingAds.showOnboardingNative(
                        fragment.requireActivity(),
                        fragment,
                        handler,
                        binding.nativeAd,
                        layoutName,
                        item.nativeAdsLayoutRes
                    )

                    fragment.updateNextButtonText(true)

                    sharedViewModel.value.onItemShown(item.type)

                    binding.apply {
                        btnNextModule.visibility = View.VISIBLE
                        dotIndicator.visibility = View.VISIBLE
                    }
                } else {
                    // Positions 0 and 1 both derive the layout name from screenKey. Position 0
                    // passes layoutRes and position 1 passes the item's nativeAdsLayoutRes.
                    when (position) {
                        0 -> {
                            val layoutName =
                                CommonOnboardingModuleType3Fragment.getNativeOnboardLayout(item.screenKey)

                            // At position 0 the button text is set before the request; at position
                            // 1 it is set after it.
                            fragment.updateNextButtonText(false)
                            handler.removeCallbacksAndMessages(null)

                            OnboardingAds.showOnboardingNative(
                                fragment.requireActivity(),
                                fragment,
                                handler,
                                binding.nativeAd,
                                layoutName,
                                layoutRes
                            )

                            sharedViewModel.value.onItemShown(item.type)

                            binding.apply {
                                // Makes the title visible again after an advertisement page or a
                                // later middle page hid it.
                                tvAppDetailType3.visibility = View.VISIBLE
                                btnNextModule.visibility = View.VISIBLE
                                dotIndicator.visibility = View.VISIBLE
                            }
                            l_2.v0(fragment, "show_onboarding_1_md")
                        }

                        1 -> {
                            val layoutName =
                                CommonOnboardingModuleType3Fragment.getNativeOnboardLayout(item.screenKey)

                            handler.removeCallbacksAndMessages(null)

                            OnboardingAds.showOnboardingNative(
                                fragment.requireActivity(),
                                fragment,
                                handler,
                                binding.nativeAd,
                                layoutName,
                                item.nativeAdsLayoutRes
                            )

                            fragment.updateNextButtonText(false)

                            sharedViewModel.value.onItemShown(item.type)
                            binding.apply {
                                tvAppDetailType3.visibility = View.VISIBLE
                                btnNextModule.visibility = View.VISIBLE
                                dotIndicator.visibility = View.VISIBLE
                            }
                            l_2.v0(fragment, "show_onboarding_2_md")
                        }

                        else -> {
                            // Positions from 2 up to size - 2 request no ad and pass the same four
                            // views to m_2.Z as advertisement pages do.
                            handler.removeCallbacksAndMessages(null)
                            m_2.Z(binding.nativeAd)
                            m_2.Z(binding.tvAppDetailType3)
                            m_2.Z(binding.btnNextModule)
                            m_2.Z(binding.dotIndicator)
                        }

                    }
                }
            }
        }
        // Reached by every kind-0 page and by every non-advertisement type-3 page.
        return Unit
    }
}
