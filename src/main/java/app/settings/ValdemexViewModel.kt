/*
 * Holds a valdemex screen's state: the selected gun, its background, a recharge count, an
 * intensity that starts at ValdemexGun.MAX_ENERGY, and items, a LiveData set to
 * ValdemexGunCatalog.tasers.
 */
package app.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.ValdemexGunBackgrounds
import app.catalog.ValdemexGunCatalog
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun

class ValdemexViewModel(application: Application) : ViewModel() {
    val application = application
    var selectedGun: ValdemexGun? = null
    // Setting a background also stores its index per valdemex name.
    var background = ValdemexGunBackgrounds.backgrounds[0]
        set(value) {
            field = value
            val gunName = selectedGun?.name ?: ""
            val backgrounds = ValdemexGunBackgrounds.backgrounds
            // The index is that of the first background with an equal image, or -1 if none
            // matches. It is stored under background_ plus the gun name, with apply writing in the
            // background.
            val index =
                ValdemexGunBackgrounds.backgrounds.map { it.image }.indexOf(value.image)
            val sharePref =
                application.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
            sharePref.edit().putInt("background_$gunName", index).apply()
        }
    var rechargeCount = 0
    var intensity = ValdemexGun.MAX_ENERGY
    val items = MutableLiveData(ValdemexGunCatalog.tasers)
}
