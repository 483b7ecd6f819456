/*
 * Feeds a ViewPager2 with one fragment per onboarding item, created on demand; the item's type
 * chooses the fragment class.
 */
package onboarding

import androidx.core.os.bundleOf
import androidx.fragment.app.Fragment
import androidx.viewpager2.adapter.FragmentStateAdapter
import com.norridor.data.model.OnboardingItem

/** The onboarding pages: an image page per item, the full-screen native page for "advertisement". */
class OnboardingPagerAdapter(fragment: Fragment, val items: List<OnboardingItem>, val nativeRes: Int) : FragmentStateAdapter(fragment) {
    override fun getItemCount() = items.size

    override fun createFragment(position: Int): Fragment =
        (if (items[position].type == "advertisement") NativeAdFragment() else OnboardingPageFragment()).apply {
            // Every page gets both the item and the native resource id, whichever fragment class
            // it is.
            arguments = bundleOf("item" to items[position], "BUNDLE_NATIVE_RES " to nativeRes)
        }
}
