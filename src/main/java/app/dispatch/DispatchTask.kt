/*
 * Runs a deferred action chosen by an integer kind; only kind 15 is handled, running a wrapped
 * follow-up directly when ads may be requested, otherwise requesting consent first unless a saved
 * flag is set.
 */
package app.dispatch

import android.app.Activity
import android.content.Context
import app.ads.AdsManager
import app.ads.ConsentCallback
import app.ads.ConsentUtils
import app.ads.RunnableDispatcher

class DispatchTask(
    val owner: Any?,
    val argument: Any?,
    val extra: Any?,
    val kind: Int
) : Runnable {

    @Suppress("UNCHECKED_CAST")
    override fun run() {
        // Any other kind value makes run do nothing.
        when (kind) {
        15 -> {
            // These casts throw ClassCastException if the constructor values don't match kind 15's
            // expected types.
            val am: AdsManager = owner as AdsManager;
            val act: Activity = argument as Activity;
            val afterPermission: Runnable = extra as Runnable;
            // Wrapped once, so every branch below runs the same instance.
            val rAd: Runnable = RunnableDispatcher(afterPermission, 2);
            if (am.canRequestAds(act)) {
                rAd.run();
            } else {
                // Creates the lazily held consent helper before its flag is read.
                am.consentLazy.value as ConsentUtils
                if (!act.getSharedPreferences("SHARE_PREF", Context.MODE_PRIVATE).getBoolean("is_show_consent_msg_before", false)) {
                    am.requestConsent(act, listOf("A6DFAF5C9A51326995C75597410C6DC5"), ConsentCallback(0, act, rAd));
                } else {
                    rAd.run();
                }
            }
        }
        }
    }
}
