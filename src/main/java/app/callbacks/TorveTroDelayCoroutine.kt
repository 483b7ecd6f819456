/*
 * Restarts the fragment's sound player: stop, a 100 ms suspend, then start; a missing soundManager
 * or player turns both calls into no-ops.
 */
package app.callbacks

import android.media.MediaPlayer
import com.torvetro.shotgun.prank.sounds.ui.gun.TorveTroFragment
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class TorveTroDelayCoroutine(
    private val fragment: TorveTroFragment
) : suspend (CoroutineScope) -> Unit {

    override suspend fun invoke(scope: CoroutineScope) {
    (fragment.soundManager?.player as MediaPlayer?)?.stop()

    delay(100L)

    (fragment.soundManager?.player as MediaPlayer?)?.start()
}

}
