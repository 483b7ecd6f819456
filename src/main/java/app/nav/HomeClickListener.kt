/*
 * One click listener class for the four Home buttons, with kind choosing the navigation target.
 */
package app.nav

import android.view.View
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.HomeFragment
import utils.NavigationUtils

/** Home buttons: 0 gun list, 1 light saber list, 2 taser list, 3 settings. */
class HomeClickListener(val fragment: HomeFragment, val kind: Int) : View.OnClickListener {
    override fun onClick(v: View?) {
        when (kind) {
            0 -> NavigationUtils.navigate(fragment, R.id.listGunFragment, null)
            1 -> NavigationUtils.navigate(fragment, R.id.listSaberFragment, null)
            2 -> NavigationUtils.navigate(fragment, R.id.listValdemexGunFragment, null)
            else -> NavigationUtils.openSettings(fragment, "home")
        }
    }
}
