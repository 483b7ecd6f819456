package app.media

import app.ads.NativeAdFragment

/**
 * Runnable that hands [arg] to [target]; [kind] selects how the target is called. Only kind 5,
 * the full-screen native's close button, is built here (the original with every kind is in
 * src/unbuilt).
 */
class DeferredCall(val arg: Int, val target: Any?, val kind: Int) :
    Runnable {

    override fun run() {
        when (kind) {
            5 -> {
                val fragment = target as NativeAdFragment

                // The close button is shown only for arg > -1.
                if (arg > -1) {
                    fragment.showCloseButton()
                }
            }

            else -> throw IllegalStateException("kind $kind")
        }
    }
}
