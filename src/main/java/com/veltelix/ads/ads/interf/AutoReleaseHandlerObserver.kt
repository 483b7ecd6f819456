/*
 * Once added as an observer of a lifecycle, drops every callback and message queued on the given
 * Handler at stop and again at destroy; the null token matches all of them.
 */
package com.veltelix.ads.ads.interf

import android.os.Handler
import androidx.annotation.Keep
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleObserver
import androidx.lifecycle.OnLifecycleEvent

@Keep
class AutoReleaseHandlerObserver(private val handler: Handler) : LifecycleObserver {
    @OnLifecycleEvent(Lifecycle.Event.ON_DESTROY)
    fun onDestroy() {
        handler.removeCallbacksAndMessages(null)
    }

    @OnLifecycleEvent(Lifecycle.Event.ON_STOP)
    fun onStop() {
        handler.removeCallbacksAndMessages(null)
    }
}
