/*
 * Back-navigation steps for ListGunFragment: kind 0 logs a back-home click and shows a full-screen
 * ad whose follow-up is a kind 2 instance, while kind 1 and the else branch (kind 2 included)
 * navigate back.
 */
package app.callbacks

import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import utils.NavigationUtils

// kind selects which of the bundled callbacks this instance runs
class ListGunBackRunnable(
    private val fragment: ListGunFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
    when (kind) {
        0 -> {
            NavigationUtils.logEvent(
                fragment,
                "click_back_home",
                mapOf("from" to "gun")
            )
            NavigationUtils.showFullAd(
                fragment,
                "full_back_home",
                ListGunBackRunnable(
                    fragment,
                    2
                )
            )
        }
        1 -> NavigationUtils.navigateBack(fragment)
        else -> NavigationUtils.navigateBack(fragment)
    }
}

}
