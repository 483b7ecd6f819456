/*
 * Opens the private preferences file once per instance; callers read and write through
 * preferences.
 */
package app.prefs

import android.content.Context
import android.content.SharedPreferences

/** The preferences file that keeps the saved notification config (key KEY_NOTIFICATION_CONFIG). */
class NotificationPrefs(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("PREF_NOTIFICATION_CONFIG", Context.MODE_PRIVATE)
}
