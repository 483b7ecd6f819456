/*
 * Runs the back-navigation step for the gun list screen. Action 0 logs a back-home click and shows
 * an interstitial whose follow-up is this class with action 1. Action 1 and any other value pop
 * back.
 */
package app.valdemex.ui

import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import utils.NavigationUtils

/** [action] selects which handler runs. */
class ValdemexBackRunnable(val fragment: ListValdemexGunFragment, val action: Int): Runnable {
    override fun run() {
        when (action) {
            0 -> {
                NavigationUtils.logEvent(
                    fragment, "click_back_home", mapOf(
                        "from" to "valdemex"
                    )
                )
                NavigationUtils.showFullAd(fragment, "full_back_home", ValdemexBackRunnable(fragment, 1))
            }
            1 -> NavigationUtils.navigateBack(fragment)
            else -> NavigationUtils.navigateBack(fragment)
        }
    }
}
