package app.callbacks

import androidx.fragment.app.FragmentActivity
import com.torvetro.shotgun.prank.sounds.MainActivity

// kind selects which of the bundled callbacks this instance runs
class ActivityRunnable(
    private val activity: FragmentActivity,
    private val kind: Int
) : Runnable {
    /**
     * Both kinds hide the loading view, and the cast throws unless the activity is a MainActivity.
     */
    override fun run() {
    when (kind) {
        0 -> (activity as MainActivity).apply { showLoading(false) }
        else -> (activity as MainActivity).apply { showLoading(false) }
    }
}

}
