/*
 * Forwards start and stop to its FlashController's show and hide, and adds no state of its own.
 */
package effects

import controller.FlashController

/** Switches the flash on (the saber's start) and off (ends the taser's blinking, the saber's stop). */
class EffectController(val flash: FlashController) {
    fun start() = flash.show()

    fun stop() = flash.hide()
}
