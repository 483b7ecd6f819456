/*
 * Reacts to each accepted value according to kind. Kind 0 takes a Boolean connection flag, logs it
 * and may reveal the no-internet layout on a MainActivity target. Every other kind takes a list
 * and pushes it into one of three view-model holders through dispatchList. Target and kind are
 * fixed at construction, so a value or target of the wrong type fails with ClassCastException on
 * each call.
 */
package app.ui.callbacks

import android.view.View
import androidx.appcompat.widget.RemoteConfig
import app.settings.GunListViewModel
import app.settings.ItemViewModelHolder
import app.settings.ListViewModelHolder
import com.torvetro.shotgun.prank.sounds.MainActivity
import functions.Consumer
import tracking.AnalyticsLogger

// kind 0 reports the connectivity state, the other kinds hand a list to a view model
class SwitchConsumer(
    val target: Any,
    val kind: Int,
) : Consumer {

    /**
     * Kind 1 needs a GunListViewModel target, kind 2 a ListViewModelHolder and any other kind an
     * ItemViewModelHolder; a mismatched target throws ClassCastException.
     */
    fun dispatchList(items: List<*>) {
        when (kind) {
            1 -> {
                val viewModel = target as GunListViewModel
                // The list is passed to update as is, with no copy or filtering here.
                viewModel.gunList.update(items)
            }

            2 -> {
                val viewModel = target as ListViewModelHolder
                viewModel.items.update(items)
            }

            else -> {
                val viewModel = target as ItemViewModelHolder
                viewModel.items.update(items)
            }
        }
    }

    override fun accept(value: Any) {
        when (kind) {
            0 -> {
                val last = value as Boolean
                val activity = target as MainActivity
                // The event is logged on every call, with isOn set to the text true or false,
                // before the layout check.
                AnalyticsLogger.logEvent(
                    activity,
                    "connection_when_opening",
                    mapOf("isOn" to last.toString()),
                )

                // The no-internet layout is shown only when the connection is off and the config
                // flag is true; a missing flag counts as false.
                if (!last) {
                    when (RemoteConfig().getBoolean("key_config_is_required_internet") ?: false) {
                        true -> {
                            // A null binding or a null noInternetLayout means nothing is shown.
                            // Nothing here hides the layout again when the connection returns.
                            activity.binding?.let {
                                it.noInternetLayout?.visibility = View.VISIBLE
                            }
                        }

                        false -> Unit
                    }
                }
            }

            // Kinds 1, 2 and every other non-zero kind all call dispatchList, which picks the view
            // model by the same kind.
            1 -> dispatchList(value as List<*>)

            2 -> dispatchList(value as List<*>)

            else -> dispatchList(value as List<*>)
        }
    }
}
