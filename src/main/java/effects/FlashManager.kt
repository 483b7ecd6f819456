/*
 * Makes one process-wide instance on the first getInstance call; its EffectController wraps the
 * same FlashController, so both act on one flash.
 */
package effects

import controller.FlashController

/** The camera-flash effect of the taser and the saber: [flash] switches the flash, [controller] stops it. */
class FlashManager private constructor() {
    val flash = FlashController()
    val controller = EffectController(flash)

    companion object {
        private val shared by lazy { FlashManager() }

        @JvmStatic
        fun getInstance() = shared
    }
}
