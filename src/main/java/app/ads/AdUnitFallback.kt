/*
 * Chains app-open loads over a list of unit ids: a success is cast to AppOpenAd and passed on,
 * while an error drops this unit id and asks the manager to try the rest.
 */
package app.ads
import com.google.android.gms.ads.appopen.AppOpenAd

internal class AdUnitFallback(
    private val next: ResultCallback?,
    private val unitIds: List<String>,
    private val manager: AppOpenAdManager,
    private val unitId: String
) : ResultCallback {
    override fun onSuccess(data: Any) {
        val ad = data as AppOpenAd
        next?.onSuccess(ad)
    }

    override fun onError(nullPointerException: NullPointerException?) {
        val units = unitIds.toMutableList()
        units.remove(unitId)
        manager.loadFromUnits(units, next)
    }
}
