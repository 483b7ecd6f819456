package effects

import controller.AdController

/** Ends the taser's flash blinking: the flash is left off. */
class EffectController(val flash: AdController) {
    fun stop() = flash.hide()
}
