/*
 * Process-wide holder of two nullable players; both stay null until assigned.
 */
package audio

import android.media.MediaPlayer

/** The click sounds' players: buttons and list items. The activity releases them when it ends. */
object ClickSounds {
    var buttonPlayer: MediaPlayer? = null
    var itemPlayer: MediaPlayer? = null
}
