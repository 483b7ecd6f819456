package app.ads2

import app.ads.AdError2

/** Show events of a full-screen ad. */
interface AdListener2 {
    fun onAdShowed(network: AdError2?) {}
    fun onAdFailedToShow(message: String) {}
    fun onAdDismissed(network: AdError2?) {}
    fun onAdFailed(network: AdError2) {}
    fun onAdError(message: String) {}
}
