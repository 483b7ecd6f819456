/*
 * Holds one immutable snapshot of ad playback as public fields: a group time, two counts, per-ad
 * states, URIs and durations, the content duration and a played flag. Equality and hashing both
 * cover every one of these fields and compare the arrays by content. getNextAdIndexToPlay scans
 * the state array forward from a given index. The companion supplies eight index keys and a
 * creator for storing the state.
 */
package ads

import android.net.Uri
import creators.StateCreator
import java.util.Arrays
import kotlin.jvm.internal.k_2
import state.Storable
import text.TextUtil

class AdPlaybackState(
        @JvmField val adGroupTimeUs: Long,
        @JvmField val adGroupCount: Int,
        @JvmField val removedAdGroupCount: Int,
        @JvmField val adStates: IntArray,
        @JvmField val adUris: Array<Uri>,
        @JvmField val adDurationsUs: LongArray,
        @JvmField val contentDurationUs: Long,
        @JvmField val hasPlayedAd: Boolean) : Storable {

    /**
     * Returns the first index after `adGroupInd` whose state is 0 or 1, the index right
     * after `adGroupInd` if [hasPlayedAd] is set, or the number of states if there is none.
     */
    fun getNextAdIndexToPlay(adGroupInd: Int): Int {
        var nextIndex = adGroupInd + 1
        // Setting hasPlayedAd skips the loop entirely, so the result is adGroupInd + 1 even when
        // that is past the end of adStates. Example: with adGroupInd 0, adStates [0, 2, 3, 1] and
        // the flag unset, indexes 1 and 2 hold 2 and 3 and are passed over, and index 3 holds 1
        // and ends the scan, giving 3.
        while (nextIndex < adStates.size && !hasPlayedAd) {
            val playbackState = adStates[nextIndex]
            if (playbackState == 0 || playbackState == 1) {
                break
            }
            nextIndex++
        }
        return nextIndex
    }


    init {
        k_2.m(adStates.size == adUris.size)
    }


    @Suppress("RedundantIf")
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other == null || javaClass != other.javaClass) {
            return false
        }
        val that = other as AdPlaybackState
        if (adGroupTimeUs != that.adGroupTimeUs) {
            return false
        }
        if (adGroupCount != that.adGroupCount || removedAdGroupCount != that.removedAdGroupCount) {
            return false
        }
        if (!Arrays.equals(adUris, that.adUris)) {
            return false
        }
        return if (!Arrays.equals(adStates, that.adStates)) {
            false
        } else Arrays.equals(adDurationsUs, that.adDurationsUs)
                && contentDurationUs == that.contentDurationUs
                && hasPlayedAd == that.hasPlayedAd
    }

    override fun hashCode(): Int {
        var result = adGroupCount
        // The Long round trip leaves the Int unchanged. Each step multiplies by 31 and adds one
        // field, over the same fields equals compares, so equal objects get equal hashes.
        result = 31 * result + removedAdGroupCount.toLong().toInt()
        // Folds the 64-bit time into 32 bits by XORing its high half into its low half;
        // contentDurationUs below is folded the same way.
        result = 31 * result + (adGroupTimeUs xor (adGroupTimeUs ushr 32)).toInt()
        result = 31 * result + adUris.contentHashCode()
        result = 31 * result + adStates.contentHashCode()
        result = 31 * result + adDurationsUs.contentHashCode()
        result = 31 * result + (contentDurationUs xor (contentDurationUs ushr 32)).toInt()
        result = 31 * result + if (hasPlayedAd) 1 else 0
        return result
    }

    companion object {
        /**
         * Each key comes from TextUtil.indexKey with a distinct index from 0 through 7, so no two
         * keys are built from the same index.
         */
        @JvmField val keyAdGroupTimesUs = TextUtil.indexKey(0)
        @JvmField val keyContentDurationUs = TextUtil.indexKey(1)
        @JvmField val keyAdResumePositionUs = TextUtil.indexKey(2)
        @JvmField val keyAdGroups = TextUtil.indexKey(3)
        @JvmField val keyAdCount = TextUtil.indexKey(4)
        @JvmField val keyAdUris = TextUtil.indexKey(5)
        @JvmField val keyAdDurationsUs = TextUtil.indexKey(6)
        @JvmField val keyRemovedAdGroupCount = TextUtil.indexKey(7)

        @JvmField val BUNDLE_CREATOR = StateCreator(23)
    }
}
