/*
 * A process-wide singleton keeping one counter state per unit and network pair; a null network is
 * a key of its own. A missing pair reads as zero, or as a first show.
 */
package com.veltelix.ads

/** Impressions, clicks and close-button points per native unit and network. */
class CtrManager {
    class CtrState(var impressions: Int = 0, var clicks: Int = 0, var intervalActive: Boolean = false, var point: Int = 0)

    val states = HashMap<Pair<String, AdSource?>, CtrState>()

    /**
     * CTR as a percentage: 3 clicks over 200 impressions give 1.5. Zero impressions, or no state,
     * give 0.0.
     */
    fun getCtr(unit: String, source: AdSource?): Double =
        states[Pair(unit, source)]?.let { if (it.impressions == 0) 0.0 else it.clicks * 100.0 / it.impressions } ?: 0.0

    fun isFirstShow(unit: String, source: AdSource?): Boolean = !states.containsKey(Pair(unit, source))

    fun isClicked(unit: String, source: AdSource?, since: Long?): Boolean = (states[Pair(unit, source)]?.clicks ?: 0) > 0

    fun getPoint(unit: String, source: AdSource?): Int = states[Pair(unit, source)]?.point ?: 0

    /**
     * Creates the state when it is missing, so after setPoint the pair no longer counts as a first
     * show.
     */
    fun setPoint(unit: String, source: AdSource?, point: Int) {
        states.getOrPut(Pair(unit, source)) { CtrState() }.point = point
    }

    companion object {
        private val instance = CtrManager()

        @JvmStatic
        fun getInstance(): CtrManager = instance
    }
}
