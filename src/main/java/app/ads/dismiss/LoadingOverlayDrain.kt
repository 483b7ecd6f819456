/*
 * Runs runnable and stops when queue is empty. Otherwise, if waitForAd is set and delayMillis is
 * positive, it keeps LoadingActivity on screen for delayMillis. It then drains queueHolder.
 */
package app.ads.dismiss

import android.app.Activity
import android.content.Intent
import app.dispatch.DispatchQueue
import com.screen.LoadingActivity
import kotlinx.coroutines.delay

suspend fun drainLoadingOverlay(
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

    // With delayMillis 800, the overlay opens unless LoadingActivity.showing is already true, the
    // coroutine suspends 800 ms, and the overlay closes. With 0, it goes straight to the drain.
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

    if (queueHolder.queue.isNotEmpty()) {
        queueHolder.drain()
    }
}
