/*
 * Reacts to connectivity changes for the activity: each gain or loss is logged as an analytics
 * event, and follow-up work is handed to the UI thread through ActivityRunnable.
 */
package app.ui.callbacks

import android.net.ConnectivityManager
import android.net.Network
import androidx.appcompat.widget.RemoteConfig
import app.callbacks.ActivityRunnable
import com.torvetro.shotgun.prank.sounds.MainActivity
import analytics.AnalyticsLogger

class NetworkMonitor(val activity: MainActivity) : ConnectivityManager.NetworkCallback() {

    override fun onAvailable(network: Network) {
        super.onAvailable(network)
        AnalyticsLogger.logEvent(activity, "connection_on")
        // runOnUiThread runs the runnable at once when already on the UI thread and otherwise
        // posts it there.
        activity.runOnUiThread(ActivityRunnable(activity, 2))
    }

    override fun onLost(network: Network) {
        super.onLost(network)
        // A null controller or destination gives the string "null", because toString is called on
        // the nullable result.
        var destination = activity.navController?.currentDestination?.displayName.toString()
        // Names of 39 or more characters are cut to their first 38; a 38-character name passes
        // unchanged.
        if (destination.length >= 39) {
            destination = destination.substring(0, 38)
        }
        AnalyticsLogger.logEvent(
            activity,
            "connection_off",
            mapOf("current_destination" to destination),
        )
        // A null flag from the remote config counts as false, so the kind-3 runnable runs only
        // when the flag is true.
        when (RemoteConfig().getBoolean("key_config_is_required_internet") ?: false) {
            true -> activity.runOnUiThread(ActivityRunnable(activity, 3))
            false -> Unit
        }
    }

    companion object {
        const val INITIAL_STATE = 0
    }
}
