package com.veltelix.ads
/** Close-button CTR sizing for a native slot, per network, with the six sizes in dp. */
class NetworkConfig(val admobCtr: CtrValues?, val metaCtr: CtrValues?, val sizes: List<Int>?)

/** The five point thresholds and the five CTR values (ctr, timeToLive, target, floor, baseValue). */
class CtrValues(
    val admobDistance: List<Int>?,
    val metaDistance: List<Int>?,
    val admobValues: List<Int>?,
    val metaValues: List<Int>?,
)
