/*
 * Plain data classes that Gson fills from the three config JSON strings: placements hold item keys
 * and settings, items hold a unit id, and unit groups map that id to network units. Every
 * parameter has a default, so Kotlin gives each class a no-argument constructor and fields missing
 * from the JSON keep their defaults.
 */
package app.ads
/**
 * The ad config that every ad path reads: placements (what a screen asks for) list item keys,
 * items name a unit id, and a unit id maps to its network units. Filled from the remote-config
 * keys ads_config_placement, ads_config_item and ads_config_unit.
 */
class AdConfig(
    val placements: Map<String, AdPlacement>? = null,
    val adUnits: Map<String, AdItem>? = null,
    val adUnitGroups: Map<String, List<AdNetworkUnit>>? = null,
    val settings: AdSettings? = AdSettings(),
)

class AdPlacement(
    val adUnitKeys: List<String>? = null,
    val placementSettings: PlacementSettings? = null,
    val firstLoadAds: List<String>? = null,
    val preloadAds: List<String>? = null,
)

/**
 * enabled defaults to false, so a placement whose JSON omits it never yields a unit id.
 */
class PlacementSettings(
    val enabled: Boolean = false,
    val showDirect: Boolean = false,
    val preload: Boolean = false,
    val intervalSeconds: Int = 1,
    // The full-screen native's timers, in seconds (-1: none).
    val reloadSeconds: Int = -1,
    val closeSeconds: Int = -1,
    val closeButtonReloadDelay: Int = -1,
    val showDelaySeconds: Int = 0,
)

/** An ad item: its unit id, and for a native its display config. */
class AdItem(val enabled: Boolean = false, val id: String = "", val config: com.veltelix.ads.AdPlacementConfig? = null)

class AdNetworkUnit(
    val enabled: Boolean = false,
    val network: String = "",
    val unitId: String = "",
    val overrideId: String? = null,
    val ctrSettings: Any? = null,
)

class AdSettings(val preloadBanner: Boolean = false, val interval: Int = 30, val delayMillis: Int = 0)
