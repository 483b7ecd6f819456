// Stand-in for an ad SDK's client holder (not served by any reachable registry): not the real SDK.
// It only keeps the client that MainActivity sets on start and releases on destroy.
package sdk

class AdSdkHolder {
    var client: Any? = null

    companion object {
        private val holder = AdSdkHolder()

        @JvmStatic
        fun getInstance(): AdSdkHolder = holder
    }
}
