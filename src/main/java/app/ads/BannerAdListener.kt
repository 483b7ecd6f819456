/*
 * Reports whether a banner loaded; onAdShown does nothing unless overridden.
 */
package app.ads
import android.view.View

/** Result of a banner load. */
interface BannerAdListener {
    fun onAdLoaded(view: View)
    fun onAdFailed()
    fun onAdShown(view: View) {}
}
