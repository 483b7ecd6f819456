package app.onboarding

import com.torvetro.shotgun.prank.sounds.ui.SplashFragment

import functions.Consumer

import ui.binding.SplashBinding

/** Shared callback of several screens; [kind] selects the behaviour, [receiver] is the object it belongs to. */
class LambdaDispatcher(val receiver: Any?, val kind: Int) : Consumer {
    /**
     * Each branch casts receiver and argument to the types its kind expects; a mismatched pair
     * fails with ClassCastException. Every branch except 6 returns UnitValue.INSTANCE.
     */
    override fun invoke(it: Any?): Any? = when (kind) {
        3 -> {
            val this_ = receiver as SplashFragment
            val text = it as String?
            val objectRef = this_.binding!!
            (objectRef as SplashBinding).statusText.text = text
            Unit
        }
        else -> Unit
    }
}
