/*
 * Handles taps on the onboarding next button. Kind 0 ends onboarding on the last page: it shows a
 * full-screen ad through the host activity, notifies the shared view model and logs get-started.
 * On any other page, and for any other kind, it only advances the pager and logs the new page.
 */
package onboarding

import android.view.View

import com.torvetro.shotgun.prank.sounds.MainActivity
import com.norridor.ui.fragment.onboarding.CommonOnBoardingModuleFragment

import util.ViewPagerHelper

import utils.NavigationUtils

class NextButtonClickListener(
    val fragment: CommonOnBoardingModuleFragment,
    val kind: Int,
) : View.OnClickListener {
    override fun onClick(view: View?) {
        when (kind) {
            0 -> {
                val currentItem = fragment.binding!!.viewPager.currentItem
                // The last page is the item count minus one, so with three items position 2 ends
                // onboarding while positions 0 and 1 advance.
                if (currentItem == fragment.onboardingItems.size - 1) {
                    (fragment.listener as MainActivity?)?.showFullScreenAd()
                    fragment.sharedViewModel.value.onGetStarted()

                    NavigationUtils.logEvent(fragment, "onboard_click_get_started_md", null)
                } else {
                    ViewPagerHelper.moveToNextPage(fragment.binding!!.viewPager)
                    // The index is read after the move, so leaving page 0 logs the suffix 1.
                    NavigationUtils.logEvent(fragment, "onboard_click_next_md_${fragment.binding!!.viewPager.currentItem}", null)
                }
            }

            else -> {
                ViewPagerHelper.moveToNextPage(fragment.binding!!.viewPager)
                NavigationUtils.logEvent(fragment, "onboard_click_next_md_${fragment.binding!!.viewPager.currentItem}", null)
            }
        }
    }
}
