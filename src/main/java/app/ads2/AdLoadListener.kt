package app.ads2

/** Result of a full-screen ad load. */
interface AdLoadListener {
    fun onLoaded(ad: InterstitialAd)
    fun onFailed(message: String)
}
