/*
 * Resolves a placement key through the ad config: the placement, then its first enabled item, then
 * that item's id, then the enabled network units listed under that id.
 */
package app.ads

import android.content.Context

/** The unit id of a placement's first enabled item, when the placement is enabled; else null. */
fun unitGroupId(context: Context, placementKey: String): String? {
    val config = AdConfigCodec.getInstance(context).getConfig() ?: return null
    val placement = config.placements?.get(placementKey)
    if (placement?.placementSettings?.enabled != true) return null
    // For example, keys ["a", "b"] with "a" disabled and "b" enabled with id "x" give "x".
    val itemKey = placement.adUnitKeys?.firstOrNull { config.adUnits?.get(it)?.enabled == true } ?: return null
    return config.adUnits!![itemKey]!!.id
}

/** The enabled network units behind a placement (see [unitGroupId]); empty when there are none. */
fun networkUnits(context: Context, placementKey: String): List<AdNetworkUnit> {
    val id = unitGroupId(context, placementKey) ?: return emptyList()
    return AdConfigCodec.getInstance(context).getConfig()?.adUnitGroups?.get(id)?.filter { it.enabled } ?: emptyList()
}
