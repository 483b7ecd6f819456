/*
 * Holds a light saber screen's state: the selected saber, its background, a recharge count, and an
 * intensity that starts at LightSaber.MAX_ENERGY.
 */
package app.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.ViewModel
import app.catalog.LightSaberBackgrounds
import com.torvetro.shotgun.prank.sounds.model.LightSaber

class LightSaberViewModel(application: Application) : ViewModel() {
    val application = application
    var selectedSaber: LightSaber? = null
    // Setting a background also stores its index per saber name.
    var background = LightSaberBackgrounds.backgrounds[0]
        set(value) {
            field = value
            val gunName = selectedSaber?.name ?: ""
            val backgrounds = LightSaberBackgrounds.backgrounds
            // The stored index is that of the first background with an equal image, or -1 if none
            // matches. With no saber selected the key is just background_.
            val index =
                LightSaberBackgrounds.backgrounds.map { it.image }.indexOf(value.image)
            val sharePref =
                application.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
            sharePref.edit().putInt("background_$gunName", index).apply()
        }
    var rechargeCount = 0
    var intensity = LightSaber.MAX_ENERGY
}
