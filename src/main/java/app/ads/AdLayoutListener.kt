/*
 * Waits for the first layout of adView, then has owner lay itself out again after each listed
 * delay.
 */
package app.ads
import android.view.ViewTreeObserver
import com.veltelix.ads.NativeAdView

/** Once the Meta native is laid out, redraws it after each of its refresh times (seconds). */
class AdLayoutListener(
    val owner: NativeAdView,
    val adView: NativeAdView,
    val refreshTimes: List<Int>
) : ViewTreeObserver.OnGlobalLayoutListener {
    override fun onGlobalLayout() {
        // Removing itself first keeps later layouts from scheduling the delays again.
        adView.viewTreeObserver.removeOnGlobalLayoutListener(this)
        for (seconds in refreshTimes) {
            owner.postDelayed({ owner.requestLayout() }, seconds * 1000L)
        }
    }
}
