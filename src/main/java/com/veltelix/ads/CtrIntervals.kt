/*
 * Process-wide mutable map from unit key to a count, shared through a static field.
 */
package com.veltelix.ads

/** Shows left before a clicked unit's close button may grow again. */
object CtrIntervals {
    @JvmField
    val remaining = HashMap<String, Int>()
}
