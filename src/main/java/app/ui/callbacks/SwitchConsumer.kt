/*
 * Consumes a value according to kind. For kind 0 it logs whether the connection was on at opening,
 * and shows the no-internet view when the connection was off and the remote config requires
 * internet.
 */
package app.ui.callbacks

import android.view.View
import androidx.appcompat.widget.RemoteConfig
import com.torvetro.shotgun.prank.sounds.MainActivity
import functions.Consumer
import analytics.AnalyticsLogger

// kind 0 reports the connectivity state; the list kinds (1, 2, else) stay in src/unbuilt until a
// list screen needs them
class SwitchConsumer(
    val target: Any,
    val kind: Int,
) : Consumer {

    override fun invoke(it: Any?): Any? {
        when (kind) {
            0 -> {
                // Kind 0 expects a Boolean value and a MainActivity target; either of the other
                // types throws ClassCastException.
                val last = it as Boolean
                val activity = target as MainActivity
                AnalyticsLogger.logEvent(
                    activity,
                    "connection_when_opening",
                    mapOf("isOn" to last.toString()),
                )

                if (!last) {
                    when (RemoteConfig().getBoolean("key_config_is_required_internet") ?: false) {
                        true -> {
                            // A null binding leaves the view untouched.
                            activity.binding?.let {
                                it.viewNoInternet.visibility = View.VISIBLE
                            }
                        }

                        false -> Unit
                    }
                }
            }
        }
        // Every kind returns Unit, and kinds other than 0 do nothing.
        return Unit
    }
}
