package app.callbacks

import androidx.core.os.bundleOf
import app.nav.logEvent
import app.nav.popBackStack
import app.nav.showInterstitialAd
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment

// kind selects which of the bundled callbacks this instance runs
class ListGunBackRunnable(
    private val fragment: ListGunFragment,
    private val kind: Int
) : Runnable {
    override fun run() {
    // Kind 0 logs the back tap and shows the interstitial, chaining kind 2. Kinds 1 and up only
    // pop the back stack.
    when (kind) {
        0 -> {
            fragment.logEvent(
                "click_back_home",
                bundleOf("from" to "gun")
            )
            fragment.showInterstitialAd(
                "full_back_home",
                ListGunBackRunnable(
                    fragment,
                    2
                )
            )
        }
        1 -> fragment.popBackStack()
        else -> fragment.popBackStack()
    }
}

}
