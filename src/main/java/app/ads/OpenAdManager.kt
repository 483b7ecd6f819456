/*
 * Gives one shared OpenAdManager whose lazy field creates or reuses the shared AppOpenAdManager,
 * and forwards loadAd to it.
 */
package app.ads

import android.app.Application
import android.content.Context

/** Holds the app's one AppOpenAdManager, created on first use. */
class OpenAdManager(context: Context) {
    val appOpenAdLazy: Lazy<AppOpenAdManager> = lazy {
        // Built on the application context and stored back as AppOpenAdManager.instance, so later
        // lookups reuse it.
        AppOpenAdManager.instance ?: AppOpenAdManager(context.applicationContext as Application).also { AppOpenAdManager.instance = it }
    }

    fun loadAd(placementKey: String, callback: ResultCallback?) = appOpenAdLazy.value.loadAd(placementKey, callback)

    companion object {
        @JvmField
        var instance: OpenAdManager? = null

        @JvmStatic
        fun getInstance(context: Context): OpenAdManager {
            val manager = instance ?: OpenAdManager(context).also { instance = it }
            // Reading the value forces creation, so after getInstance the AppOpenAdManager exists.
            manager.appOpenAdLazy.value
            return manager
        }
    }
}
