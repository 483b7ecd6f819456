/*
 * runOnUiThread runs the task at once on the UI thread, and otherwise posts it.
 */
package app.ads

import android.app.Activity

/** Runs [task] on [activity]'s UI thread. */
class UiThreadRunnable(val task: Runnable, val activity: Activity) : Runnable {
    override fun run() = activity.runOnUiThread(task)
}
