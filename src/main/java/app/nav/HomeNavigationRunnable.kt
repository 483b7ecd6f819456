/*
 * Shows the exit dialog as a child of Home, tagged "ExitDialogFragment" so it can be found by tag.
 */
package app.nav

import app.dialogs.ExitDialogFragment
import com.torvetro.shotgun.prank.sounds.ui.HomeFragment

/** System back on Home: shows the exit dialog. */
class HomeNavigationRunnable(val fragment: HomeFragment, val kind: Int) : Runnable {
    override fun run() {
        ExitDialogFragment().show(fragment.childFragmentManager, "ExitDialogFragment")
    }
}
