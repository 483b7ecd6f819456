/*
 * Handles the skin picker of TorveTroFragment: kind 0 attaches the fragment's skinAdapter to the
 * skin RecyclerView, kind 1 handles a tap on an available gun, and any other kind handles a tap on
 * a locked one. Both tap paths cast the argument to Gun, so anything else throws
 * ClassCastException.
 */
package app.callbacks

import android.media.MediaPlayer
import app.dispatch.TaskDispatcher
import app.nav.showInterstitial
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import media.SoundSetup
import utils.NavigationUtils

// kind selects which of the bundled callbacks this instance runs
class GunSkinClickHandler(
    private val fragment: TorveTroFragment,
    private val kind: Int
) : (Any?) -> Unit {
    override fun invoke(it: Any?) {
    when (kind) {
        0 -> fragment.binding.run {
            recyclerViewSkin.adapter = fragment.skinAdapter
        }
        1 -> {
            it as Gun
            // MediaPlayer.create returns null when the sound cannot be loaded; the safe calls then
            // skip setup and start, and the stored player becomes null.
            ClickSounds.itemPlayer =
                MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_item)
                    ?.apply { SoundSetup.prepare(3, this) }
            ClickSounds.itemPlayer?.start()
            val params = mapOf(
                "gun" to it.name
            )
            NavigationUtils.logEvent(fragment, "click_select_gun_skin", params)
            fragment.setGun(it)

        }
        else -> {
            it as Gun
            ClickSounds.itemPlayer =
                MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_item)
                    ?.apply { SoundSetup.prepare(3, this) }
            ClickSounds.itemPlayer?.start()
            val params = mapOf(
                "gun" to it.name
            )
            NavigationUtils.logEvent(fragment, "click_locked_gun_in_pack_skin", params)
            // Spaces are removed and letters lowercased, so a gun named "Big Gun" logs
            // click_locked_biggun_in_pack_skin.
            NavigationUtils.logEvent(fragment, "click_locked_${it.name.replace(" ", "").lowercase()}_in_pack_skin", null)
            // ActivityRunnable kind 0 hides the loading view; nothing is shown when the fragment
            // has no activity.
            fragment.activity?.let{ activity ->
                activity.showInterstitial(
                    ActivityRunnable(activity,0),
                    TaskDispatcher(
                        20,
                        fragment,
                        it
                    )
                )
            }
        }
    }
}

}
