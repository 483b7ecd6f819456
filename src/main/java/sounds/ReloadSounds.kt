/*
 * Holds one raw sound, so count() returns 1.
 */
package sounds

import com.torvetro.shotgun.prank.sounds.R

/** The reload sounds that the reload screen cycles through. */
object ReloadSounds {
    val sounds = listOf(R.raw.sound_reload_gun)

    fun count() = sounds.size
}
