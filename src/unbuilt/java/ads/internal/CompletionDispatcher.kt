/*
 * Routes MediaPlayer completion callbacks by kind. Kind 0 decides whether a video controller
 * finished or must reset, kinds 1 to 3 release a fragment's player, kind 4 starts one again, and
 * any other kind goes to f8_2.a. The target must have the type its kind expects, or the cast
 * throws.
 */
package ads.internal

import android.media.MediaPlayer
import com.torvetro.shotgun.prank.sounds.ui.gun.ReloadGunFragment
import com.torvetro.shotgun.prank.sounds.ui.lightsaber.RechargeSaberFragment
import com.torvetro.shotgun.prank.sounds.ui.tasergun.RechargeValdemexGunFragment
import com.torvetro.shotgun.prank.sounds.ui.tasergun.ValdemexTorveTroFragment
import com.inmobi.media.f8_2

class CompletionDispatcher(
    val target: Any,
    val kind: Int,
) : MediaPlayer.OnCompletionListener {
    override fun onCompletion(player: MediaPlayer) {
        when (kind) {
            0 -> {
                val controller = target as VideoPlayerController
                // Completion within the last 5% of the duration counts as finished playback
                val duration = player.duration * 0.05
                // For a 20000 ms duration the threshold is 19000 ms, so a position of 19500
                // reports completion while 12000 resets playback.
                if (controller.currentPosition >= player.duration - duration) {
                    controller.listener?.onPlaybackCompleted()
                } else {
                    controller.resetPlayback()
                }
            }

            1 -> {
                val fragment = target as ReloadGunFragment
                fragment.mediaPlayer?.release()
            }

            2 -> {
                val fragment = target as RechargeSaberFragment
                fragment.player?.release()
            }

            3 -> {
                val fragment = target as RechargeValdemexGunFragment
                fragment.player?.release()
            }

            4 -> {
                val fragment = target as ValdemexTorveTroFragment
                // Calling start() on a player that has completed plays it again from the
                // beginning.
                fragment.player?.start()
            }

            else -> f8_2.a(target as f8_2, player)
        }
    }
}
