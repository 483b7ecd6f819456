/*
 * A Runnable that, when run, cancels every request under one unique work name, so cancellation can
 * be handed to an executor.
 */
package app.worktask

import app.work.WorkManagerHolder

/**
 * Cancels the unique work [name], all its requests. WorkManager then schedules the work that is
 * left ([allowReschedule]); its cancel always does.
 */
class NamedWorkTask(
    val workManager: WorkManagerHolder,
    val name: String,
    val allowReschedule: Boolean,
) : Runnable {
    override fun run() {
        workManager.workManager.cancelUniqueWork(name)
    }
}
