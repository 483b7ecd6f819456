/*
 * Forwards activity resumes and pauses to a shared VisibilityTracker as states 1 and 2, and
 * ignores every other lifecycle callback. While no tracker is set, pauses are dropped and a resume
 * only sets wasBackgrounded. That flag therefore records that a resume happened before any tracker
 * existed.
 */
package app.lifecycle

import android.app.Activity
import android.app.Application
import android.os.Bundle

object ActivityTracker : Application.ActivityLifecycleCallbacks {
    @JvmField
    var tracker: VisibilityTracker? = null

    @JvmField
    var wasBackgrounded = false

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
        // no-op
    }

    override fun onActivityStarted(activity: Activity) {
        // no-op
    }

    override fun onActivityResumed(activity: Activity) {
        // Without a tracker yet, only remember that a resume happened.
        tracker?.updateState(1) ?: run {
            wasBackgrounded = true
        }
    }

    override fun onActivityPaused(activity: Activity) {
        tracker?.updateState(2)
    }

    override fun onActivityStopped(activity: Activity) {
        // no-op
    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {
        // no-op
    }

    override fun onActivityDestroyed(activity: Activity) {
        // no-op
    }
}
