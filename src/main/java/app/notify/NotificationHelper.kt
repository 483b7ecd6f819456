/*
 * Turns a notification config into one-shot WorkManager requests, each delayed until the next
 * wall-clock time of its hour and minute. Each request carries the texts and icon under the keys
 * that NotificationWorker reads back.
 */
package app.notify

import android.content.Context
import androidx.work.ExistingWorkPolicy
import androidx.work.OneTimeWorkRequest
import androidx.work.workDataOf
import app.work.WorkManagerHolder
import com.veltelix.notification.NotificationConfig
import java.util.Calendar
import java.util.concurrent.TimeUnit

object NotificationHelper {

    /**
     * Schedules each notification of [config] once, at its next hour:minute, for
     * [NotificationWorker] to post with [icon]. Together they are the unique work "DailyWorker":
     * each splash replaces them, and an empty config cancels them.
     */
    fun scheduleNotifications(context: Context, config: NotificationConfig, icon: Int) {
        val now = Calendar.getInstance()
        val requests = config.notifications.map { item ->
            val at = (now.clone() as Calendar).apply {
                set(Calendar.HOUR_OF_DAY, item.hour)
                set(Calendar.MINUTE, item.minute)
                set(Calendar.SECOND, 0)
                set(Calendar.MILLISECOND, 0)
                // Seconds and milliseconds are zeroed first, and a time equal to or before now
                // moves to tomorrow. At 14:30:00 an item of 09:00 lands tomorrow at 09:00, a delay
                // of 18.5 hours (66,600,000 ms); an item of 14:30 also moves to tomorrow.
                if (!after(now)) add(Calendar.DAY_OF_MONTH, 1)
            }
            OneTimeWorkRequest.Builder(NotificationWorker::class.java)
                .setInitialDelay(at.timeInMillis - now.timeInMillis, TimeUnit.MILLISECONDS)
                .setInputData(
                    workDataOf(
                        "id" to item.id, "title" to item.title, "message" to item.message,
                        "icon" to icon,
                    )
                )
                .build()
        }
        // The requests start side by side, not chained, so each waits only on its own initial
        // delay; REPLACE drops the unfinished requests under this name first.
        WorkManagerHolder.getInstance(context).workManager
            .enqueueUniqueWork("DailyWorker", ExistingWorkPolicy.REPLACE, requests)
    }
}
