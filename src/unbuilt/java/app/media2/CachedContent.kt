/*
 * Records which byte regions of one cache key are stored: spans holds cached regions in sorted
 * order and holes holds ranges checked on their own. findSpan gives the span covering a position,
 * or an uncached placeholder that reaches only to the next stored span. getCachedLength starts
 * from that span and walks forward through touching spans to measure a contiguous run.
 * containsHole never reads spans.
 */
package app.media2

import logging.AppLogger
import java.util.TreeSet

class CachedContent(val cacheId: Int, val key: String, var metadata: MetadataSet) {
    /**
     * The floor and ceiling lookups in findSpan depend on this set's ordering.
     */
    val spans: TreeSet<RegionEntry> = TreeSet()
    val holes: ArrayList<ByteRange> = ArrayList()
    /**
     * Returns a positive count of cached bytes from position or a negative count of uncached
     * bytes, capped at length either way. With spans [0,100) and [100,150), position 50 and length
     * 200 give cachedEnd 150 and return 100.
     */
    fun getCachedLength(position: Long, length: Long): Long {
        kotlin.jvm.internal.k_2.m(position >= 0)
        kotlin.jvm.internal.k_2.m(length >= 0)
        val findSpan = findSpan(position, length)
        if (!findSpan.isCached) {
            // The placeholder's length is the gap to the next span: a gap of 30 with length 100
            // returns -30.
            if (findSpan.length != -1L) {
                return -Math.min(findSpan.length, length)
            }
            // A length of -1 means no later span exists, so the whole request counts as uncached.
            return -length
        }
        var end = Long.MAX_VALUE
        // If position + length overflows to a negative value, end stays at Long.MAX_VALUE.
        if (position + length >= 0) {
            end = position + length
        }
        var cachedEnd = findSpan.position + findSpan.length
        if (cachedEnd < end) {
            // Extends cachedEnd across spans that touch or overlap it, and stops at the first gap.
            for (next in spans.tailSet(findSpan, false)) {
                if (next.position > cachedEnd) return Math.min(cachedEnd - position, length)
                cachedEnd = Math.max(cachedEnd, next.position + next.length)
                if (cachedEnd >= end) return Math.min(cachedEnd - position, length)
            }
        }
        return Math.min(cachedEnd - position, length)
    }

    fun findSpan(position: Long, length: Long): RegionEntry {
        var spanLength = length
        val lookup = RegionEntry(key, position, -1, -9223372036854775807L, null)
        val floor = spans.floor(lookup)
        // A floor span that reaches past position covers it and is returned as is.
        if (floor != null && floor.position + floor.length > position) {
            return floor
        }
        val ceiling: RegionEntry? = spans.ceiling(lookup)
        if (ceiling != null) {
            val gap = ceiling.position - position
            // A requested length of -1 means unbounded, so the gap is used; otherwise the smaller
            // value wins.
            spanLength = if (spanLength == -1L) gap else Math.min(gap, spanLength)
        }
        // With no later span and a length of -1, the placeholder's length stays -1.
        return RegionEntry(key, position, spanLength, -9223372036854775807L, null)
    }

    fun containsHole(position: Long, length: Long): Boolean {
        var i = 0
        while (i < holes.size) {
            val range = holes[i]
            // A hole of length -1 is open-ended and covers every position at or after its start.
            if (range.length == -1L) {
                if (position >= range.start) {
                    return true
                }
            } else if (length != -1L && range.start <= position && position + length <= range.start + range.length) {
                return true
            }
            i++
        }
        return false
    }

    override fun equals(event: Any?): Boolean {
        if (this === event) {
            return true
        }
        if (event == null || javaClass != event.javaClass) {
            return false
        }
        val cachedContent = event as CachedContent
        // holes take no part in equality.
        return cacheId == cachedContent.cacheId && key == cachedContent.key && spans == cachedContent.spans && metadata == cachedContent.metadata
    }

    override fun hashCode(): Int {
        return metadata.hashCode() + AppLogger.mixHash(key, cacheId * 31, 31)
    }
}
