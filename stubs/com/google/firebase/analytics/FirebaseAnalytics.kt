// Stand-in for Firebase Analytics (com.google.firebase:firebase-analytics), which no reachable
// registry serves: not the real SDK. It keeps the events logged in this process, in order.
package com.google.firebase.analytics

import android.content.Context
import android.os.Bundle

class FirebaseAnalytics private constructor() {

    /**
     * Nothing is uploaded here, unlike Firebase Analytics, which sends events off-device.
     */
    fun logEvent(name: String, params: Bundle?) {
        events.add(name to (params ?: Bundle()))
    }

    companion object {
        /** The events logged so far: name and parameters. */
        val events = mutableListOf<Pair<String, Bundle>>()
        private val instance = FirebaseAnalytics()

        @JvmStatic
        fun getInstance(context: Context): FirebaseAnalytics = instance
    }
}
