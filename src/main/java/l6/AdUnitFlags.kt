package l6

/** The ad item a native slot shows, with its display config. */
class AdUnitFlags(val config: AdPlacementConfig?, val unitKey: String?)
