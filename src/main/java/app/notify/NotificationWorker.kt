/*
 * Runs when a scheduled request's delay ends. It makes sure the notification channel exists,
 * builds a tap intent for MainActivity, and posts one auto-cancelling notification from the input
 * that NotificationHelper packed. It then reports success.
 */
package app.notify

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import androidx.core.app.NotificationChannelCompat
import androidx.core.app.NotificationCompat
import androidx.core.app.NotificationManagerCompat
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.torvetro.shotgun.prank.sounds.MainActivity
import com.torvetro.shotgun.prank.sounds.R

/**
 * Posts one scheduled notification (input: id, title, message, icon) on the channel
 * "app_notifications"; a tap opens MainActivity with extra "id".
 */
class NotificationWorker(context: Context, params: WorkerParameters) : Worker(context, params) {

    override fun doWork(): Result {
        val manager = NotificationManagerCompat.from(applicationContext)
        val importance = NotificationManagerCompat.IMPORTANCE_DEFAULT
        val channel = NotificationChannelCompat.Builder("app_notifications", importance)
            .setName(applicationContext.getString(R.string.app_name))
            .build()
        // Creating a channel that already exists only updates its name, so every run may call
        // this; before Android 8 the call does nothing.
        manager.createNotificationChannel(channel)
        val id = inputData.getString("id") ?: ""
        // The app starts afresh from its splash; the request code keeps each notification's id.
        val intent = Intent(applicationContext, MainActivity::class.java).putExtra("id", id)
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK or Intent.FLAG_ACTIVITY_CLEAR_TASK)
        // Android 12 and later require FLAG_IMMUTABLE or FLAG_MUTABLE. FLAG_UPDATE_CURRENT makes a
        // later notification with the same request code refresh the extras of the pending intent
        // already held.
        val flags = PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE
        val tap = PendingIntent.getActivity(applicationContext, id.hashCode(), intent, flags)
        val notification = NotificationCompat.Builder(applicationContext, "app_notifications")
            .setSmallIcon(inputData.getInt("icon", 0))
            .setContentTitle(inputData.getString("title"))
            .setContentText(inputData.getString("message"))
            .setContentIntent(tap)
            .setAutoCancel(true)
            .build()
        // The notification id is also id.hashCode(), so posting the same id again replaces the
        // notification on screen instead of adding another.
        manager.notify(id.hashCode(), notification)
        return Result.success()
    }
}
