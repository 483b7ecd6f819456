/*
 * Ends a native ad viewing session. Each call clears the handler and sets trackingFlag. When
 * tracking is enabled, it removes the session keyed by fragment class and unit id and adds the
 * elapsed whole seconds. It then logs an analytics event bucketed by total duration.
 */
package app.ads.dismiss

import adconfig.AdUnitFlags
import analytics.AnalyticsLogger
import android.content.Context
import android.os.Handler
import android.util.Log
import androidx.fragment.app.Fragment
import app.ads.ViewTracker
import kotlin.jvm.internal.Ref
import unnamed.TrackingRegistry

class NativeAdViewTracker(
    private val handler: Handler,
    private val trackingFlag: Ref.BooleanRef,
    private val fragment: Fragment,
    private val trackingEnabled: Boolean,
    private val adConfig: AdUnitFlags
) : ViewTracker {
    override fun stopTracking() {
        // Passing null removes every pending callback and message on this handler.
        handler.removeCallbacksAndMessages(null)
        trackingFlag.element = true
        val fragName = fragment.javaClass.simpleName
        val adUnitId = adConfig.unitId
        if (trackingEnabled) {
            // Without a context, the call ends here, after the handler and flag are already reset.
            val ctx = fragment.context ?: return
            val key = "${fragName}_${adUnitId}"
            val session = TrackingRegistry.sessions.remove(key)
            // Removing the session first means a second stop for the same key finds nothing and
            // logs this warning.
            if (session == null || session.startTime <= 0L) {
                Log.w(
                    "NativeAdTracker",
                    "StopTracking: No active tracking found for key: $key"
                )
                return
            }

            // Integer division drops the fraction, so 2900 ms elapsed adds 2 s.
            val sessionDuration =
                (System.currentTimeMillis() - session.startTime) / 1000
            session.totalDuration += sessionDuration
            session.startTime = 0L

            Log.d(
                "NativeAdTracker",
                "Stop tracking: $key, session duration: $sessionDuration s, total duration: ${session.totalDuration} s"
            )
            // A total of 1 to 2 s maps to 3, 3 to 4 s to 5, and 5 s or more to 6. Zero maps to
            // null, and nothing is logged; a 4 s total gives native_duration_<fragment>_5.
            val viewBucket = when (session.totalDuration) {
                in 1..2 -> 3L
                in 3..4 -> 5L
                in 5..Long.MAX_VALUE -> 6L
                else -> null
            }


            if (viewBucket != null) {
                AnalyticsLogger.logEvent(
                    ctx,
                    "native_duration_${fragName}_${viewBucket}"
                )
                Log.d(
                    "NativeAdTracker",
                    "Logged native_ad_view_duration: key=$key, time=$viewBucket"
                )
            } else {
                Log.d("NativeAdTracker", "Total duration < 1s ➔ skip log")
            }
        }
    }
}
