package app.valdemex.ui

import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import maps.MapUtils
import navigation.logEvent
import navigation.popBackStack
import navigation.showInterstitial

/** [action] selects which handler runs. */
class ValdemexBackRunnable(val fragment: ListValdemexGunFragment, val action: Int): Runnable {
    /**
     * Action 0 shows an interstitial that then runs action 1. Action 1 and every other value pop
     * the back stack.
     */
    override fun run() {
        when (action) {
            0 -> {
                fragment.logEvent(
                    "click_back_home", MapUtils.paramsOf(
                        "from" to "valdemex"
                    )
                )
                fragment.showInterstitial("full_back_home", ValdemexBackRunnable(fragment, 1))
            }
            1 -> fragment.popBackStack()
            else -> fragment.popBackStack()
        }
    }
}
