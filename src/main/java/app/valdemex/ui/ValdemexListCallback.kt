/*
 * Handles values for the gun list screen, and action decides how value is read. Action 0 takes it
 * as the gun list for the adapter. Any other value takes it as one clicked gun: it logs the gun,
 * plays a click sound and shows an interstitial whose follow-up is a TaskDispatcher built from 23,
 * the fragment and that gun.
 */
package app.valdemex.ui

import android.media.MediaPlayer
import app.dispatch.TaskDispatcher
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.ValdemexGun
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ListValdemexGunFragment
import media.SoundSetup
import utils.NavigationUtils

/** [action] 0 receives the gun list, any other value a clicked gun. */
class ValdemexListCallback(val fragment: ListValdemexGunFragment, val action: Int): (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when (action) {
            0 -> {
                // Only the List type is checked at runtime; element types are not checked by this
                // cast.
                @Suppress("UNCHECKED_CAST")
                val list = value as List<ValdemexGun>
                fragment.adapter.submitList(list)
            }
            else -> {
                // Throws ClassCastException if the value is not a ValdemexGun.
                val gun = value as ValdemexGun
                NavigationUtils.logEvent(
                    fragment, "click_valdemex_in_list_valdemex", mapOf(
                        "valdemex" to gun.name
                    )
                )
                MainApplication.instance!!.run {
                    // Each click creates a new player that replaces the one held in ClickSounds. A
                    // null from create skips prepare, and the safe call then makes start do
                    // nothing.
                    val player = MediaPlayer.create(this, R.raw.sound_click_item)
                    ClickSounds.itemPlayer = player
                    if (player != null) {
                        SoundSetup.prepare(3, player)
                    }
                    ClickSounds.itemPlayer?.start()
                }
                NavigationUtils.showFullAd(fragment, "full_category", TaskDispatcher(23, fragment, gun))
            }
        }
    }
}
