/*
 * Packs an event's optional string parameters into a Bundle and logs it under the given name with
 * Firebase Analytics.
 */
package analytics

import android.content.Context
import android.os.Bundle
import com.google.firebase.analytics.FirebaseAnalytics

/** Sends the app's analytics events, with their parameters, to Firebase Analytics. */
object AnalyticsLogger {

    fun logEvent(context: Context, name: String, params: Map<String, String>? = null) {
        val bundle = Bundle()
        // A null map logs the event with an empty bundle.
        params?.forEach { (key, value) -> bundle.putString(key, value) }
        FirebaseAnalytics.getInstance(context).logEvent(name, bundle)
    }
}
