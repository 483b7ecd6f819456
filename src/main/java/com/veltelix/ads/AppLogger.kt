/*
 * Names a 1-based CTR case: 2 gives CTR_BELOW_TARGET; an out-of-range number gives UNKNOWN.
 */
package com.veltelix.ads
object AppLogger {
    @JvmStatic
    fun ctrCaseName(caseType: Int): String =
        listOf("CLICKED_BEFORE", "CTR_BELOW_TARGET", "CTR_EQUAL_TARGET", "CTR_ABOVE_TARGET").getOrElse(caseType - 1) { "UNKNOWN" }
}
