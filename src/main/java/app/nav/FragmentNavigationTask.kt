/*
 * Runnable that shows the exit dialog in the start fragment's child fragment manager when kind is
 * 0, and navigates from that fragment to the home destination for any other kind.
 */
package app.nav

import app.dialogs.ExitDialogFragment
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.ui.StartFragment
import utils.NavigationUtils

class FragmentNavigationTask(
    val owner: StartFragment,
    val kind: Int
) : Runnable {
    override fun run() {
        when (kind) {
            0 -> ExitDialogFragment().show(owner.childFragmentManager, "ExitDialogFragment")
            else -> NavigationUtils.navigate(owner, R.id.homeFragment, null)
        }
    }
}
