/*
 * Opens the private ADS_PREF file as soon as it is built; the shared instance field starts null
 * and nothing here sets it.
 */
package prefs

import android.content.Context
import android.content.SharedPreferences

/** The ad layer's own preferences (first-load flags). */
class AdPreferences(context: Context) {
    val preferences: SharedPreferences = context.getSharedPreferences("ADS_PREF", Context.MODE_PRIVATE)

    companion object {
        @JvmField
        var instance: AdPreferences? = null
    }
}
