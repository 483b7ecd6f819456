package effects

import controller.FlashController

/** The camera-flash effect of the taser and the saber: [ad] switches the flash, [controller] stops it. */
class FlashManager private constructor() {
    val ad = FlashController()
    val controller = EffectController(ad)

    companion object {
        private val shared by lazy { FlashManager() }

        @JvmStatic
        fun getInstance() = shared
    }
}
