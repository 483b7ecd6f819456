package app.ads.dismiss

import app.callback.Action
import com.inmobi.media.P

/**
 * A simple [Runnable] that wraps [Action] callback.
 *
 * @param mode Selects whether the callback is invoked directly or handed to [P].
 * @param callback Callback that is executed.
 */
class DismissCallbackRunnable(
    private val mode: Int,
    private val callback: Action
) : Runnable {

    override fun run() {
        // Modes 0 to 2 run the callback on the calling thread; 3 and others hand it to P.
        when (mode) {
            0 -> callback()
            1 -> callback()
            2 -> callback()
            3 -> P.b(callback)
            else -> P.a(callback)
        }
    }
}
