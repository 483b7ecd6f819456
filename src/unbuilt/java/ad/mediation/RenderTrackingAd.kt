package ad.mediation

import android.view.View
import kotlin.jvm.internal.g0_2
import stats.StatSender

class RenderTrackingAd(
        state: AdState,
        trackers: ArrayList<String>,
        val renderTrackers: ArrayList<String>) : RenderTrackerBase(state, trackers) {

    /**
     * Sends the base trackers first, then the render-specific ones, and disposes itself straight
     * after. Visibility and detach events are ignored by this tracker.
     */
    override fun trackRender(view: View) {
        StatSender.send(view.context, trackers)
        StatSender.send(view.context, renderTrackers)
        g0_2.e("ViewabilityTracker: RenderStatTracker", "Render tracked, kill self")
        dispose()
    }

    override fun onVisibilityChanged(
            visibility: Boolean, percent: Float, view: View?) {
        // not needed to implement in Ad Render tracker
    }

    override fun onDetach() {
        // not needed to implement in Ad Render tracker
    }
}
