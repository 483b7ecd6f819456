package app.media

import android.content.Context
import android.media.MediaPlayer

/**
 * Holder whose fields play different roles depending on [kind]; only kind 10, the media player,
 * is built here (the original with every kind is in src/unbuilt).
 */
class TaggedHolder {
    var kind: Int = 0
    var data: Any? = null
    var size: Int = 0
    var extra: Any? = null

    /**
     * MediaPlayer.create returns null when the resource cannot be prepared, so player methods
     * treat extra as nullable.
     */
    constructor(context: Context, resId: Int) {
        kind = 10

        data = context

        size = resId

        extra = MediaPlayer.create(context, resId)
    }

    fun stopPlayer() {
        try {
            val player = extra as MediaPlayer?

            if (player != null) {
                // A stopped player must be prepared again before the next start. prepareAsync
                // returns it to that state.
                player.stop()

                (extra as MediaPlayer?)?.prepareAsync()
            }
        } catch (illegalStateException: IllegalStateException) {
            // Calls in the wrong player state throw IllegalStateException, which is logged instead
            // of propagated.
            illegalStateException.printStackTrace()
        }
    }

    fun startPlayback() {
        val mp = extra as MediaPlayer?

        if (mp != null && mp.isPlaying) {
            stopPlayer()
        }

        val mediaPl = extra as MediaPlayer?

        mediaPl?.start()
    }
}
