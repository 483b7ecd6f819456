/*
 * Serves as the unlock callback for a locked gun: if the fragment still has an activity, it shows
 * an interstitial given a loading-hiding ActivityRunnable and a DispatchRunnable for that gun.
 */
package app.callbacks

import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import app.nav.showInterstitial

class GunDialogAction(
    private val fragment: ListGunFragment,
    private val gun: Gun
) :
    () -> Unit {
    override fun invoke() {
        fragment.activity?.let{ activity ->
            activity.showInterstitial(
                ActivityRunnable(activity,1),
                DispatchRunnable(
                    fragment,
                    gun,
                    activity,
                    0
                )
            )
        }
    }

}
