/*
 * Wraps WorkManager so callers reach it and its task executor through one object. getInstance
 * builds a new wrapper on each call around WorkManager's process-wide instance.
 */
package app.work

import android.content.Context
import androidx.work.WorkManager
import java.util.concurrent.Executor

/** The app's WorkManager and the executor that its work tasks run on. */
class WorkManagerHolder(val workManager: WorkManager) {

    /** WorkManager's own task executor: a task runs there in order with WorkManager's tasks. */
    val executor: Executor get() = workManager.configuration.taskExecutor

    companion object {
        fun getInstance(context: Context) = WorkManagerHolder(WorkManager.getInstance(context))
    }
}
