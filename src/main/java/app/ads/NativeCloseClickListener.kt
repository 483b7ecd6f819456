/*
 * Closes a native ad when its close button is tapped: the tap is logged as click_close_native_ad,
 * hideCloseButton hides the media view, and removeAdView tells the close listener and hides the
 * whole ad view. The default views, overlay button and close button are hidden in every case.
 */
package app.ads
import android.content.Context
import android.util.Log
import android.view.View
import analytics.AnalyticsLogger
import com.veltelix.ads.NativeAdView

internal class NativeCloseClickListener(
    private val adView: NativeAdView,
    private val hideCloseButton: Boolean,
    private val removeAdView: Boolean
) : View.OnClickListener {

    override fun onClick(view: View) {
        val context: Context = adView.context
        Log.e("TAG::", "click_close_native_ad" + "")
        AnalyticsLogger.logEvent(context, "click_close_native_ad")
        if (hideCloseButton) {
            val mediaView = adView.mediaView
            if (mediaView != null) {
                mediaView.visibility = View.GONE
            }
        }
        if (removeAdView) {
            val closeListener = adView.onClickButtonCloseListener
            if (closeListener != null) {
                closeListener.onClose()
            }
            adView.visibility = View.GONE
        }
        adView.hideDefaultViews()
        val overlayButton = adView.overlayButton
        if (overlayButton != null) {
            overlayButton.visibility = View.GONE
        }
        // The !! expects a close button; without one this throws after the other views are already
        // hidden.
        adView.closeButton!!.visibility = View.GONE
    }
}
