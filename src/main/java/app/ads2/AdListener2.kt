package app.ads2

import app.ads.AdError2

/** Show events of a full-screen ad. */
interface AdListener2 {
    fun onShown(network: AdError2) {}
    fun onFailed(message: String) {}
    fun onDismissed(network: AdError2) {}
}
