/*
 * Each call fetches CameraManager again and targets the first listed camera id.
 * MainApplication.instance must already be set, or the !! throws before runCatching applies.
 */
package controller

import android.hardware.camera2.CameraManager
import com.torvetro.shotgun.prank.sounds.MainApplication

/** The camera flash: on (show) and off (hide). A device without one, or a busy camera, is skipped. */
class FlashController {
    fun show() = torch(true)

    fun hide() = torch(false)

    private fun torch(on: Boolean) {
        val cameraManager = MainApplication.instance!!.getSystemService(CameraManager::class.java)
        runCatching { cameraManager.cameraIdList.firstOrNull()?.let { cameraManager.setTorchMode(it, on) } }
    }
}
