/*
 * Opens FullscreenNativeActivity for a placement and passes its dismissal on to a listener. show
 * stores the listener, registers this object on EventBus, and starts the activity with the
 * placement key and mode as extras. The first non-null OnFullScreenAdDismiss reports ADMOB to the
 * listener, drops the listener and unregisters.
 */
package app.ads

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import androidx.fragment.app.FragmentActivity
import com.veltelix.ads.ads.FullscreenNativeActivity
import com.veltelix.ads.ads.utility.OnFullScreenAdDismiss
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class PlacementAdRequest(
    val context: Context,
    val placementKey: String?
) {

    private var listener: FullScreenAdListener? = null
    /**
     * Fixed to DEFAULT_MODE, so NativeAdFragment takes its single-mode path.
     */
    private val mode: String? = NativeAdFragment.DEFAULT_MODE

    fun show(activity: Activity, adListener: FullScreenAdListener) {
        listener = adListener
        EventBus.getDefault().register(this)
        // This cast throws ClassCastException unless the caller passes a FragmentActivity.
        val fragmentActivity = activity as FragmentActivity
        val bundle = Bundle()
        bundle.putString("BUNDLE_PLACEMENT_KEY", placementKey)
        bundle.putString("BUNDLE_MODE_KEY", mode ?: "after_showing_interstitial")
        val intent = Intent(activity, FullscreenNativeActivity::class.java)
        intent.putExtras(bundle)
        fragmentActivity.startActivity(intent)
        // Zero for both animation resources suppresses the transition.
        fragmentActivity.overridePendingTransition(0, 0)
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onMessageEvent(dismiss: OnFullScreenAdDismiss?) {
        if (dismiss != null) {
            listener?.onAdDismissed(AdNetworkType.ADMOB)
            listener = null
            EventBus.getDefault().unregister(this)
        }
    }
}
