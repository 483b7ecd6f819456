package app.media

import android.content.Context
import android.media.MediaPlayer

/**
 * Holder whose fields play different roles depending on [kind]; only kind 10, the media player,
 * is built here (the original with every kind is in src/unbuilt).
 */
class TaggedHolder {
    var kind: Int = 0
    var context: Any? = null
    var resId: Int = 0
    var player: Any? = null

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, so player methods
     * treat player as nullable.
     */
    constructor(context: Context, resId: Int) {
        kind = 10

        this.context = context

        this.resId = resId

        player = MediaPlayer.create(context, resId)
    }

    fun stopPlayer() {
        try {
            val player = this.player as MediaPlayer?

            if (player != null) {
                // A stopped player must be prepared again before the next start. prepareAsync
                // returns it to that state.
                player.stop()

                player.prepareAsync()
            }
        } catch (illegalStateException: IllegalStateException) {
            // Calls in the wrong player state throw IllegalStateException, which is logged instead
            // of propagated.
            illegalStateException.printStackTrace()
        }
    }

    fun startPlayback() {
        val mp = player as MediaPlayer?

        if (mp != null && mp.isPlaying) {
            stopPlayer()
        }

        (player as MediaPlayer?)?.start()
    }
}
