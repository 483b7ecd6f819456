/*
 * Supplies values to the simulator screen as a no-argument function. Code 0 returns the saber from
 * the navigation arguments; any other code starts the effects and returns Unit.
 */
package lightsaber

import com.torvetro.shotgun.prank.sounds.ui.lightsaber.LightSaberSimulatorFragment

class SaberSimulatorLambda(val fragment: LightSaberSimulatorFragment, val action: Int) :
    () -> Any {
    /**
     * The return type is Any so that both the saber and Unit fit.
     */
    override fun invoke(): Any {
        when (action) {
            0 -> return fragment.args.lightSaber
            else -> {
                fragment.playEffects(true)
                return Unit
            }
        }
    }

}
