/*
 * On success it receives the loaded ad itself, ready to show.
 */
package app.ads
/** Result of a full-screen ad load. */
interface FullScreenLoadListener {
    fun onLoaded(ad: InterstitialAd)
    fun onFailed(message: String)
}
