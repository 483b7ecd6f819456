/*
 * Three process-wide name sets; adding a name twice keeps one entry.
 */
package tracking

/** The weapons played in this session, by name, for the played_weapon event. */
object PlayedWeapons {
    val playedGuns = mutableSetOf<String>()
    val playedSabers = mutableSetOf<String>()
    val playedTasers = mutableSetOf<String>()
}
