/*
 * Builds the onboarding item list for the fragment. Type 0 returns the configured items as they
 * stand. Any other type keeps only image items whose screen key is allowed, and may insert an
 * advertisement item.
 */
package onboarding

import com.norridor.data.model.OnboardingItem
import com.norridor.ui.fragment.onboarding.CommonOnBoardingModuleFragment
import java.util.Locale
import app.ads.OnboardingAds
import utils.AppHelpers

class OnboardingItemsProvider(
    private val fragment: CommonOnBoardingModuleFragment,
    private val type: Int
) : () -> Any {

    override fun invoke(): Any {
        return when (type) {
            0 -> {

                fragment.configState.value.onboardingItems
            }

            else -> {

                // Without an attached activity the result is an empty list.
                val activity = fragment.activity ?: return emptyList<OnboardingItem>()

                val safeLanguages = AppHelpers.getOnboardingScreenKeys()
                // Keys are trimmed and upper-cased with Locale.ROOT before matching, and an item
                // with a null screen key is kept only if the allowed keys contain null.
                val items =
                    fragment.configState.value.onboardingItems.filter { item ->
                        item.type == "image" && safeLanguages.contains(
                            item.screenKey?.trim()?.uppercase(Locale.ROOT)
                        )
                    }.toMutableList()


                // The ad page goes before the last item, or after the only one
                if (OnboardingAds.isFullNativeEnabled(activity)) {
                    // For example, three items give index 2, so the ad becomes the third of four;
                    // an empty list gives index 0 and the ad alone.
                    val insertIndex = if (items.isEmpty()) 0 else if (items.size == 1) 1 else items.size - 1
                    items.add(
                        insertIndex,
                        OnboardingItem(
                            "advertisement",
                            nativeKey = fragment.configState.value.nativeKeyOnboard
                        )
                    )
                }

                items
            }
        }
    }
}
