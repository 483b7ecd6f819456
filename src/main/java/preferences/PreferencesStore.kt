/*
 * Holds a Lazy for the private SHARE_PREF file; callers read prefs.value, and the first read opens
 * the file.
 */
package preferences

import android.content.Context
import android.content.SharedPreferences

/** The app's SHARE_PREF preferences, opened on first use. */
class PreferencesStore(val context: Context) {
    val prefs: Lazy<SharedPreferences> = lazy { context.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE) }
}
