/*
 * Reacts to ListGunFragment events: kind 0 feeds a new gun list to gunAdapter, kind 1 handles a
 * tap on an unlocked gun, and any other kind handles a tap on a locked one. Unlocked taps go
 * through a full-screen ad to TaskDispatcher with code 21; locked taps open
 * UnlockGunDialogFragment, whose onUnlock is a GunDialogAction for the same gun.
 */
package app.callbacks

import android.media.MediaPlayer
import app.dialogs.UnlockGunDialogFragment
import app.dispatch.TaskDispatcher
import audio.ClickSounds
import com.torvetro.shotgun.prank.sounds.MainApplication
import com.torvetro.shotgun.prank.sounds.R
import com.torvetro.shotgun.prank.sounds.model.Gun
import com.torvetro.shotgun.prank.sounds.ui.gun.ListGunFragment
import media.SoundSetup
import utils.NavigationUtils

// kind selects which of the bundled callbacks this instance runs
class ListGunClickHandler(
    private val fragment: ListGunFragment,
    private val kind: Int
) : (Any?) -> Unit {

    override fun invoke(it: Any?) {
    when (kind) {
        0 -> {
            // The cast is unchecked, so a List of another element type passes here and fails only
            // when an element is read as a Gun.
            @Suppress("UNCHECKED_CAST")
            (fragment.gunAdapter).submitList(it as List<Gun>)
        }
        1 -> {
            it as Gun
            val params = mapOf(
                "gun" to it.name
            )
            NavigationUtils.logEvent(fragment, "click_gun_in_list_gun", params)
            // The per-gun event name strips spaces and lowercases, so "Big Gun" gives
            // click_biggun_in_list_gun.
            NavigationUtils.logEvent(fragment, "click_${it.name.replace(" ", "").lowercase()}_in_list_gun", null)

            ClickSounds.itemPlayer =
                MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_item)
                    ?.apply { SoundSetup.prepare(3, this) }
            ClickSounds.itemPlayer?.start()
            NavigationUtils.showFullAd(
                fragment,
                "full_category",
                TaskDispatcher(
                    21,
                    fragment,
                    it
                )
            )
        }
        else -> {
            it as Gun
            val params = mapOf(
                "gun" to it.name
            )
            NavigationUtils.logEvent(fragment, "click_locked_gun_in_list_gun", params)
            ClickSounds.itemPlayer =
                MediaPlayer.create(MainApplication.instance!!, R.raw.sound_click_item)
                    ?.apply { SoundSetup.prepare(3, this) }
            ClickSounds.itemPlayer?.start()
            // The dialog is shown through the child fragment manager, so it is tied to this
            // fragment rather than to the activity.
            UnlockGunDialogFragment().apply {
                gun = it
                onUnlock = GunDialogAction(
                    fragment,
                    it
                )
            }.show(fragment.childFragmentManager, "RewardAdsDialogFragment")
        }
    }
}
          

}
