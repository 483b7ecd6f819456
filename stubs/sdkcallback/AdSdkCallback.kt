// Stand-in for an ad SDK's client callback type (not served by any reachable registry): not the real SDK.
package sdkcallback

interface AdSdkCallback {
    fun release()
}
