/*
 * Reads the tracker id from MyTracker once, on first access to this object, and keeps it for later
 * callers; an error thrown while reading it, or an empty id, leaves the value null.
 */
package ad.mediation

import android.text.TextUtils
import com.my.tracker.MyTracker
import logging.AppLogger

object MyTrackerHelper {

    // Null when MyTracker is unavailable or has no id configured.
    val myTargetTrackerId: String?

    init {
        var id: String? = null
        try {
            val trackerId = MyTracker.getTrackerConfig().getId()
            if (TextUtils.isEmpty(trackerId)) {
                kotlin.jvm.internal.g0_2.e(null, "MyTrackerHelper: myTracker id is empty")
            } else {
                id = trackerId
            }
        } catch (t: Throwable) {
            AppLogger.y(t, StringBuilder("MyTrackerHelper: Error occurred while working with myTracker, "), null)
        }
        myTargetTrackerId = id
    }
}
