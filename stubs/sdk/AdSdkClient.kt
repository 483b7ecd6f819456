// Stand-in for an ad SDK's client (not served by any reachable registry): not the real SDK. It holds
// the application context until it is released.
package sdk

import android.content.Context
import sdkcallback.AdSdkCallback

class AdSdkClient(var context: Context?) : AdSdkCallback {
    override fun release() {
        context = null
    }
}
