package ads

import controller.FlashController
import effects.EffectController

/** The taser's flash: [ad] switches it, [controller] stops it. */
class AdManager private constructor() {
    val ad = FlashController()
    val controller = EffectController(ad)

    companion object {
        private val shared by lazy { AdManager() }

        @JvmStatic
        fun getInstance() = shared
    }
}
