/*
 * Suspends to drain queueHolder, first holding LoadingActivity open for delayMillis when waitForAd
 * is true and the delay is positive. An empty queue only runs runnable.
 */
package app.ads.dismiss

import android.app.Activity
import android.content.Intent
import app.dispatch.DispatchQueue
import com.screen.LoadingActivity
import kotlinx.coroutines.delay

suspend fun drainLoadingOverlayTimed(
    queue: List<String>,
    runnable: Runnable?,
    waitForAd: Boolean,
    delayMillis: Long,
    activity: Activity,
    queueHolder: DispatchQueue
) {
    if (queue.isEmpty()) {
        runnable?.run()
        return
    }

    // The showing flag stops a second LoadingActivity from starting while one is open, and it is
    // cleared before finishActivity(1001).
    if (waitForAd && delayMillis > 0L) {
        if (!LoadingActivity.showing) {
            LoadingActivity.showing = true
            val intent = Intent(activity, LoadingActivity::class.java)
            activity.startActivityForResult(intent, 1001)
        }
        delay(delayMillis)
        if (LoadingActivity.showing) {
            LoadingActivity.showing = false
            activity.finishActivity(1001)
        }
    }

    // Only queueHolder's own queue is checked here, and runnable never runs on this path.
    if (queueHolder.queue.isNotEmpty()) {
        queueHolder.drain()
    }
}
