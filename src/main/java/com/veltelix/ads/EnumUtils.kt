/*
 * Shared static helper for case arithmetic; case numbers below 1 give negative results.
 */
package com.veltelix.ads
object EnumUtils {
    /** The 0-based ordinal of a 1-based case number. */
    @JvmStatic
    fun ordinal(caseType: Int): Int = caseType - 1
}
