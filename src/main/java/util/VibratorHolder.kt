/*
 * Shares one vibrator reference and a no-vibrator flag across the process as plain mutable
 * globals.
 */
package util

import android.os.Vibrator

/** The device's vibrator, set when the app starts; [noVibrator] when it has none. */
object VibratorHolder {
    var vibrator: Vibrator? = null
    var noVibrator = false
}
