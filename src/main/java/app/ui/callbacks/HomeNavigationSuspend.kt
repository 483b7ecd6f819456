/*
 * Navigates to the home fragment when a controller exists; any thrown exception is printed, not
 * propagated.
 */
package app.ui.callbacks

import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R

suspend inline fun homeNavigation(activity: MainActivity) {
    try {
        activity.navController?.navigate(R.id.homeFragment, null, null)
    } catch (e: Exception) {
        e.printStackTrace()
    }
}
