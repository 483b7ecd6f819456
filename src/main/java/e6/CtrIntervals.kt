package e6

/** Shows left before a clicked unit's close button may grow again. */
object CtrIntervals {
    @JvmField
    val remaining = HashMap<String, Int>()
}
