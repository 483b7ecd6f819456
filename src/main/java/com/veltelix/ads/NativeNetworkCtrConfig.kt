/*
 * Data class, so equality and hashCode compare all five nullable values.
 */
package com.veltelix.ads
data class NativeNetworkCtrConfig(
    val ctr: Int?,
    val timeToLive: Int?,
    val target: Int?,
    val floor: Int?,
    val baseValue: Int?,
)
