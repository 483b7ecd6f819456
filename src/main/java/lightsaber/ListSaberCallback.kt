/*
 * Handles values delivered to the saber list screen as a one-argument function, with the action
 * code fixed at construction choosing the behaviour. Code 0 treats the value as the saber list and
 * hands it to the fragment's adapter. Any other code treats the value as one tapped saber: it logs
 * the tap with the saber's name, plays the item click sound, then shows a full-screen ad with a
 * follow-up task for that saber.
 */
package lightsaber

import android.media.MediaPlayer
import app.dispatch.TaskDispatcher
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.LightSaber
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.ListSaberFragment
import gun.ui.LightSaberAdapter
import media.SoundSetup
import utils.NavigationUtils

class ListSaberCallback(val fragment: ListSaberFragment, val action: Int) :
    (Any?) -> Unit {
    override fun invoke(value: Any?) {
        when(action){
            0->{
                // The cast checks only that the value is a List, not its element type, so a wrong
                // element type fails later when an item is read.
                val list = value as List<LightSaber>
                val adapter = fragment.adapter
                adapter.submitList(list)

            }
            else->{
                // The cast throws if the value is null or not a LightSaber.
                val lightSaber = value as LightSaber
                val map= mapOf("saber" to lightSaber.name)
                NavigationUtils.logEvent(fragment,"click_saber_in_list_saber", map)
                // MediaPlayer.create returns null when the sound cannot be prepared; the shared
                // slot then holds null and the start below is skipped.
                val player = MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_item)
                ClickSounds.itemPlayer = player
                if (player != null) {
                    SoundSetup.prepare(3, player)
                }
                ClickSounds.itemPlayer?.start()
                NavigationUtils.showFullAd(fragment,"full_category",TaskDispatcher(22,fragment,lightSaber))
            }
        }

    }

}
