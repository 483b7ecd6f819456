/*
 * A one-argument function object that handles one callback, chosen by caseIndex, using the two
 * values it was built with. Case 0 wraps a View in a CustomViewListener. Case 1 forwards an ad
 * event to an AdListener. Any other index reports a URL impression.
 */
package ads.internal

import android.view.View
import kotlin.jvm.internal.Lambda
import we.PlayerSurface
import x7.EventPayload

class EventCallback(
    val caseIndex: Int,
    val first: Any?,
    val second: Any?,
) : Lambda<Any?>(1), bk.b_2 {
    override fun invoke(o: Any?): Any? {
        // oj.y_2.a is returned by case 1 and the default branch.
        val value = oj.y_2.a
        when (caseIndex) {
            0 -> {
                return CustomViewListener(o as View, first as VideoPlayerBridge, second as PlayerSurface)
            }
            1 -> {
                (o as AdListener).onAdEvent(
                    (first as AdEventInfo).adId(),
                    first.adType(),
                    second as EventPayload
                )
                return value
            }
            else -> {
                // The host must also be a WebVideoHost, and when its tracker is null no impression
                // is reported.
                val host = o as ImpressionNotifier
                var returned: Any? = null
                (host as WebVideoHost).impressionTracker?.let { tracker ->
                    val adUnit = tracker.adUnit
                    // The impression carries the ad unit's location and its size's width and
                    // height, and onComplete is called after it.
                    tracker.onImpression(
                        adUnit.location,
                        adUnit.size.width,
                        adUnit.size.height
                    )
                    tracker.onComplete()
                    returned = value
                }
                if (returned == null) {
                    val tag = Logging.TAG
                }
                (first as CallbackLogger).log("Url impression callback success: " + (second as String?))
                return value
            }
        }
    }
}
