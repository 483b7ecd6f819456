/*
 * Handles one native ad unit attempt taken from adList. retryLoad removes adItem and hands the
 * shorter list back to loader.u, either at once or after a delay from a coroutine in the context's
 * lifecycleScope. notifySuccess forwards the loaded ad to callback and logs it.
 */
package app.ads.dismiss

import adconfig.AdConfigManager
import adconfig.AdUnit
import android.content.Context
import android.util.Log
import androidx.appcompat.widget.NativeAdPool
import androidx.lifecycle.lifecycleScope
import app.ads.ResultCallback
import app.ads.NativeAd
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

class NativeAdLoader(
    private val callback: ResultCallback?,
    private val unitKey: String,
    private val context: Context,
    private val loader: NativeAdPool,
    private val adList: MutableList<AdUnit>,
    private val adItem: AdUnit
) {
    fun retryLoad() {
        val act = context as i.m_2?
        val cfg = (loader.b as AdConfigManager).currentConfig()
        val delayMs = cfg?.settings?.delayMillis ?: 0
        // A missing config or a delayMillis of zero or less means the retry happens without
        // waiting.
        if (cfg == null || delayMs <= 0) {
            adList.remove(adItem)
            loader.u(context, unitKey, adList, callback)
        } else if (act != null) {
            // Drop the failed unit and try the next one once the configured delay has passed
            act.lifecycleScope.launch {
                // The wait is delayMs plus ek.e_2.b.c(); with delayMs 3000 it is 3000 ms more than
                // that value. lifecycleScope cancels it when the lifecycle is destroyed.
                delay((ek.e_2.b.c() + delayMs).toLong())
                adList.remove(adItem)
                loader.u(context, unitKey, adList, callback)
            }
        }
    }

    fun notifySuccess(view: NativeAd) {
        // With a null callback nothing is forwarded, but the log line is still written.
        callback?.onSuccess(view)
        Log.d("TAG::", "loadNativeInternal: $unitKey onSuccess")
    }
}
