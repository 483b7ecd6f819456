/*
 * Looks up the accelerometer once and, on register, sends its readings to a ShakeDetector that
 * calls onShake.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorManager
import app.fragment.ads.ShakeDetector

/** Feeds the accelerometer to a [ShakeDetector] while registered; unsupported without one. */
class ShakeSensorController(activity: Activity, onShake: () -> Unit) {
    /**
     * A nullable cast, so a missing sensor service leaves sensor null and isSupported false.
     */
    val sensorManager = activity.getSystemService(Context.SENSOR_SERVICE) as SensorManager?
    val detector = ShakeDetector(onShake)
    private val sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
    val isSupported: Boolean get() = sensor != null

    fun register() {
        // Without an accelerometer this does nothing.
        sensor?.let { sensorManager?.registerListener(detector, it, SensorManager.SENSOR_DELAY_UI) }
    }
}
