/*
 * Reads the sound, vibration and flash switches from the SHARE_PREF preferences once at
 * construction. Each defaults to true when its key is absent; connected and screenVisible start
 * unset.
 */
package app.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

class SettingsViewModel(application: Application) : ViewModel() {
    var soundEnabled = true
    var vibrationEnabled = true
    var flashEnabled = true
    val connected = MutableLiveData<Boolean>()
    val screenVisible = MutableLiveData<Boolean>()

    /**
     * This class only reads the values, so later changes to the fields are not written back to
     * preferences.
     */
    init {
        var sharePref = application.getSharedPreferences(
            "SHARE_PREF",
            Context.MODE_PRIVATE
        )
        soundEnabled = sharePref.getBoolean("KEY_EFFECT", true)
        sharePref = application.getSharedPreferences(
            "SHARE_PREF",
            Context.MODE_PRIVATE
        )
        vibrationEnabled = sharePref.getBoolean("KEY_VIBRATION", true)
        sharePref = application.getSharedPreferences(
            "SHARE_PREF",
            Context.MODE_PRIVATE
        )
        flashEnabled = sharePref.getBoolean("KEY_FLASH", true)
    }
}
