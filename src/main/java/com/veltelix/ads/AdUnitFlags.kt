package com.veltelix.ads
/** The ad item a native slot shows, with its display config. */
class AdUnitFlags(val config: AdPlacementConfig?, val unitKey: String?)
