/*
 * Routes MediaPlayer error callbacks by kind: kind 0 resets a video controller only when
 * retryOnError is set, and other kinds return f8_2.a's result.
 */
package ads.internal

import android.media.MediaPlayer
import com.inmobi.media.f8_2

class ErrorDispatcher(val target: Any, val kind: Int) :
    MediaPlayer.OnErrorListener {
    override fun onError(mediaPlayer: MediaPlayer, what: Int, extra: Int): Boolean {
        return when (kind) {
            0 -> {
                val controller = target as VideoPlayerController
                if (controller.retryOnError) {
                    controller.resetPlayback()
                }
                // Returning true tells MediaPlayer the error was handled, so it does not also call
                // the completion listener.
                true
            }

            else -> f8_2.a(target as f8_2, mediaPlayer, what, extra)
        }
    }
}
