package app.ads
import android.app.Activity

/** A full-screen ad of one network: loaded once, shown once. */
interface InterstitialAd {
    fun load(activity: Activity, listener: FullScreenLoadListener)
    fun show(activity: Activity, listener: FullScreenAdListener)
}
