/*
 * Moves a ViewPager2 forward by setting its current item to one past the current index.
 */
package util

import androidx.viewpager2.widget.ViewPager2

/** Pager steps. */
object ViewPagerHelper {
    @JvmStatic
    fun moveToNextPage(viewPager: ViewPager2) {
        viewPager.currentItem = viewPager.currentItem + 1
    }
}
