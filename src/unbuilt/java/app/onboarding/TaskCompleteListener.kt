package app.onboarding

import com.google.android.gms.tasks.OnCompleteListener
import com.google.android.gms.tasks.Task

/** Runs the owner's pending task once and clears it when the task completes. */
class TaskCompleteListener(val owner: TaskOwner) : OnCompleteListener<Any> {
    override fun onComplete(completedTask: Task<Any>) {
        val fn = owner.task
        if (fn != null) fn.run()
        // Runs on any completion, success or failure; clearing makes it one-shot.
        owner.task = null
    }
}
