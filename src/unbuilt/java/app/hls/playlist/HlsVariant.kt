/*
 * Describes one stream variant and picks, from a list, the variant closest to a wanted quality.
 * The constructor sets the inherited bandwidth and quality, and marks any URL not ending in .m3u8
 * as progressive.
 */
package app.hls.playlist

import ad.mediation.MediaVariant
import kotlin.jvm.internal.g0_2

class HlsVariant(url: String, bandwidth: Int, quality: Int) : MediaVariant(url) {

    val progressive: Boolean

    init {
        this.bandwidth = bandwidth
        this.quality = quality
        this.progressive = !url.endsWith(".m3u8")
    }

    companion object {
        fun pickVariant(targetQuality: Int, array: ArrayList<HlsVariant>): HlsVariant? {
            var bestMatch: HlsVariant? = null
            var bestQuality = 0

            for (variant in array) {
                val quality = variant.quality
                
                // Prefer the highest quality not above the target, else the lowest one above it
                val shouldPick: Boolean = when {
                    bestMatch == null -> true
                    quality <= targetQuality -> bestQuality > targetQuality || quality > bestQuality
                    else -> quality < bestQuality
                }

                if (shouldPick) {
                    bestMatch = variant
                    bestQuality = quality
                }
            }

            g0_2.e(null, "VideoData: Accepted videoData quality = ${bestQuality}p")
            return bestMatch
        }
    }
}
