/*
 * Every event has an empty default, so implementers override only the events they need.
 */
package app.ads

/** Show events of a full-screen ad. */
interface FullScreenAdListener {
    fun onAdShowed(network: AdNetworkType?) {}
    fun onAdFailedToShow(message: String) {}
    fun onAdDismissed(network: AdNetworkType?) {}
    fun onAdFailed(network: AdNetworkType) {}
    fun onAdError(message: String) {}
}
