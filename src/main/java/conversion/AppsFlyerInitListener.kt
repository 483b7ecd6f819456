/*
 * AppsFlyer conversion listener; only conversion data is stored, while the other three callbacks
 * just log. Logging happens only when isDebug is true.
 */
package conversion

import android.util.Log
import com.appsflyer.AppsFlyerConversionListener
import core.AppConfigHolder

/** Hands AppsFlyer's conversion data to the config's attribution callback; logs in debug. */
class AppsFlyerInitListener(val isDebug: Boolean) : AppsFlyerConversionListener {

    override fun onConversionDataSuccess(data: MutableMap<String, Any>?) {
        // If no config or callback is set yet, the data is dropped. Each new result overwrites the
        // last, and a failed lookup leaves the stored data untouched.
        AppConfigHolder.config?.attributionCallback?.data = data
        if (isDebug) Log.d("AppsFlyer", "conversion data: $data")
    }

    override fun onConversionDataFail(error: String?) {
        if (isDebug) Log.d("AppsFlyer", "conversion data failed: $error")
    }

    override fun onAppOpenAttribution(data: MutableMap<String, String>?) {
        if (isDebug) Log.d("AppsFlyer", "app open attribution: $data")
    }

    override fun onAttributionFailure(error: String?) {
        if (isDebug) Log.d("AppsFlyer", "attribution failed: $error")
    }
}
