/*
 * On the main thread the task finishes before run returns; elsewhere run returns at once and the
 * task runs later.
 */
package app.ads

import android.os.Handler
import android.os.Looper

/** Runs [task] on the main thread: at once when called there, else posted to it. */
class RunnableDispatcher(val task: Runnable, val kind: Int) : Runnable {
    override fun run() {
        if (Looper.myLooper() == Looper.getMainLooper()) task.run() else Handler(Looper.getMainLooper()).post(task)
    }
}
