package app.callbacks

import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import utils.NavigationUtils

class GunDialogAction(
    private val fragment: ListGunFragment,
    private val gun: Gun
) :
    () -> Unit {
    override fun invoke() {
        // Does nothing when the fragment has no activity. Otherwise DispatchRunnable kind 0 for
        // this gun runs after the interstitial.
        fragment.activity?.let{ activity ->
            NavigationUtils.showFullAd(
                fragment,
                "full_category",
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
