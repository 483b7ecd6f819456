package app.ads
import android.os.Handler

/**
 * Mode 1 runs [task] right away and logs any failure; every other mode posts it with a 100 ms delay.
 */
class DelayedTask(
    private val task: Runnable,
    private val mode: Int
) : Runnable {

    override fun run() {
        if (mode == 0) {
            // Handler() binds to the calling thread's looper, so run must be called on a thread
            // that has one.
            Handler().postDelayed(this.task, 100L)
        } else if (mode == 1) {
            try {
                this.task.run()
            } catch (e: Exception) {
                android.util.Log.e("Executor", "Background execution failure.", e)
            }
        } else {
            Handler().postDelayed(this.task, 100L)
        }
    }
}
