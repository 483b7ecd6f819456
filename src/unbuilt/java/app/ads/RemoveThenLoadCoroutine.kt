/*
 * After a delay, drops one ad source from the shared list and asks the NativeAdLoader to load the
 * remaining sources into the container for the same placement and unit.
 */
package app.ads

import adconfig.AdSource
import adcore.AdLoadListener
import android.app.Activity
import android.view.ViewGroup
import common.NativeAdLoader
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay

class RemoveThenLoadCoroutine(
    val delayMillis: Int,
    val arrayList: MutableList<AdSource>,
    val adUnit: AdSource,
    val callback: NativeAdLoader,
    val activity: Activity,
    val placementKey: String,
    val unitKey: String,
    val adContainer: ViewGroup,
    val loadListener: AdLoadListener
) {

    suspend operator fun invoke(scope: CoroutineScope) {
        val waitMillis = (ek.e_2.b.c() + delayMillis).toLong()
        delay(waitMillis)
        // Removes from the caller's own list, so the caller sees the list shrink too.
        arrayList.remove(adUnit)
        callback.loadAds(activity, placementKey, unitKey, arrayList, adContainer, loadListener)
    }
}
