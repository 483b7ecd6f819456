package app.callbacks

import androidx.fragment.app.FragmentActivity
import com.torvetro.shotgun.prank.sounds.MainActivity

// kind selects which of the bundled callbacks this instance runs
class ActivityRunnable(
    private val activity: FragmentActivity,
    private val kind: Int
) : Runnable {
    /**
     * Kinds 0 and 1 hide the loading view; 2 (network back) and 3 (network lost) set the state
     * that shows or hides the no-internet overlay. The cast throws unless the activity is a
     * MainActivity.
     */
    override fun run() {
    when (kind) {
        0 -> (activity as MainActivity).apply { showLoading(false) }
        2 -> (activity as MainActivity).apply { settingsViewModel.connected.value = true }
        3 -> (activity as MainActivity).apply { settingsViewModel.connected.value = false }
        else -> (activity as MainActivity).apply { showLoading(false) }
    }
}

}
