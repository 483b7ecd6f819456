/*
 * Mutable holder; AppsFlyerInitListener writes data, and each write replaces the previous map.
 */
package attribution

/** Receives install attribution data; the app only keeps the last that arrived. */
class AttributionCallback {
    var data: Map<String, Any>? = null
}
