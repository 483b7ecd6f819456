/*
 * On run, mode 0 passes a session-not-started code and mode 1 a no-cached-ad code to the
 * callback's d method. Any other mode calls f with the ad and a session code. The callback is cast
 * before each call, so a callback of another type throws.
 */
package ads.internal

import com.google.ads.mediation.chartboost.i_2

/**
 * Delivers a failure to the ad callback; [mode] selects which one.
 */
class AdCallbackRunnable(
    private val callback: t7.d_2,
    private val ad: s7.d_2,
    private val mode: Int
) : Runnable {
    override fun run() {
        when (mode) {
            0 -> (callback as i_2).d(b5.e_2(u7.d_2.SESSION_NOT_STARTED))
            1 -> (callback as i_2).d(b5.e_2(u7.d_2.NO_CACHED_AD))
            else -> (callback as i_2).f(
                u7.b_2(ad, 0),
                wn.j_2(u7.a_2.SESSION_NOT_STARTED)
            )
        }
    }
}
