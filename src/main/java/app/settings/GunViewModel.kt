package app.settings

import android.app.Application
import android.content.Context
import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel
import app.catalog.TorveTroBackgrounds
import app.shooting.FireMode
import com.torvetro.shotgun.prank.sounds.model.Gun

class GunViewModel(application: Application) : ViewModel() {
    val application = application
    var selectedGun: Gun? = null
    var bullets = 0
    var gunScale = 1f
    var shootMode = FireMode.SINGLE
    var soundIndex = 0
    // Setting a background also stores its index per gun name.
    var background = TorveTroBackgrounds.getVisibleBackgrounds()[0]
        set(value) {
            field = value
            val gunName = selectedGun?.name ?: ""
            // This matches by image, so a background missing from the visible list is stored as
            // -1.
            val index =
                TorveTroBackgrounds.getVisibleBackgrounds().map { it.image }.indexOf(value.image)
            val sharePref =
                application.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
            sharePref.edit().putInt("background_$gunName", index).apply()
        }

    val pendingEvents = MutableLiveData<Unit>()

    fun selectGun(gun: Gun) {
        selectedGun = gun
        // Choosing a gun resets bullets to its numberBullet, the unflipped scale, single fire and the
        // first sound.
        bullets = gun.numberBullet
        gunScale = 1f
        shootMode = FireMode.SINGLE
        soundIndex = 0
        val gunName = selectedGun?.name ?: ""
        val backgrounds = TorveTroBackgrounds.getVisibleBackgrounds()
        val sharePref =
            application.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE)
        // A stored index outside the current visible list (-1, or from the other set) falls back
        // to the first background.
        val index = sharePref.getInt("background_$gunName", 0)
        // Assigning through the setter writes the index back under the same key.
        background = backgrounds.getOrNull(index) ?: backgrounds[0]
    }
}
