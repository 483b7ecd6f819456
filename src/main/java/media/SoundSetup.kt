/*
 * Sets a player's audio attributes from a legacy stream type; this must happen before the player
 * is prepared for the attributes to apply.
 */
package media

import android.media.AudioAttributes
import android.media.MediaPlayer

/** Sets up a click sound's player. */
object SoundSetup {

    /** Plays [player] on the legacy audio stream [streamType]. */
    @JvmStatic
    fun prepare(streamType: Int, player: MediaPlayer) {
        player.setAudioAttributes(AudioAttributes.Builder().setLegacyStreamType(streamType).build())
    }
}
