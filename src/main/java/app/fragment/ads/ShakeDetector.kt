/*
 * Turns accelerometer readings into shake events. Each reading is scaled to multiples of gravity,
 * and when the combined force passes a threshold, the callback fires at most once per debounce
 * window.
 */
package app.fragment.ads

import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import kotlin.math.sqrt

class ShakeDetector(val shakeCallback: () -> Unit) : SensorEventListener {

    var lastShakeTime = 0L
    var debounceMillis = 200L

    override fun onAccuracyChanged(sensor: Sensor, accuracy: Int) {}

    override fun onSensorChanged(event: SensorEvent) {
        val ax = event.values[0] / SensorManager.GRAVITY_EARTH
        val ay = event.values[1] / SensorManager.GRAVITY_EARTH
        val az = event.values[2] / SensorManager.GRAVITY_EARTH
        // This is the magnitude in g. A device at rest reads about 1.
        val gForce = sqrt((ax * ax + ay * ay + az * az).toDouble()).toFloat()

        if (gForce > 2.7f) {
            val now = System.currentTimeMillis()
            if (lastShakeTime + debounceMillis > now) return // too soon since last shake
            // Only accepted shakes update the timestamp. With a 200 ms window after a shake at
            // 1000, a reading at 1150 is dropped and one at 1201 fires.
            lastShakeTime = now
            shakeCallback()
        }
    }

}
