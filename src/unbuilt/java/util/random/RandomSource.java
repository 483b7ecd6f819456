/*
 * Base for random sources: subclasses supply raw ints, longs and bit draws, and this class derives
 * bounded values from them. Its static block picks one shared generator, PlatformRandomImpl on SDK
 * 34 or newer and LegacyRandomImpl below that, and then creates serializableRandom, which forwards
 * to it.
 */
package util.random;

import color.ColorParser;
import platform.PlatformRandomImpl;
import sdk.AndroidBuild;

public abstract class RandomSource {
    public static final DelegatingRandomSource serializableRandom;
    public static final RandomBackedRandom platformRandom;

    static {
        Integer sdkVersion = AndroidBuild.sdkInt;
        // An unknown SDK version also selects the platform implementation
        boolean usePlatform = true;
        if (sdkVersion != null && sdkVersion.intValue() < 34) {
            usePlatform = false;
        }
        RandomBackedRandom randomBackedRandom;
        if (usePlatform) {
            randomBackedRandom = new PlatformRandomImpl();
        } else {
            randomBackedRandom = new LegacyRandomImpl();
        }
        platformRandom = randomBackedRandom;
        serializableRandom = new DelegatingRandomSource(0);
    }

    public abstract int nextBits(int bitCount);

    public abstract int nextInt();

    public int nextIndex() {
        while (true) {
            // Dropping the sign bit gives 0 to 2^31-1, and values in the final partial block of
            // 500 are redrawn so every remainder 0 to 499 is equally likely; e.g. 2147483647 has
            // remainder 147, and 2147483500 + 499 overflows negative.
            int value = nextInt() >>> 1;
            int remainder = value % 500;
            if ((value - remainder) + 499 >= 0) {
                return remainder;
            }
        }
    }

    public abstract long nextLong();

    public long nextLongRange(long from, long until) {
        long result;
        if (until > from) {
            long range = until - from;
            if (range > 0) {
                // A positive value equal to its own lowest set bit is a power of two and is drawn
                // from raw bits; e.g. range 8 gives low 8, 28 leading zeros, nextBits(3), so 0 to
                // 7.
                if (((-range) & range) == range) {
                    int low = (int) range;
                    int high = (int) (range >>> 32);
                    if (low != 0) {
                        result = ((long) nextBits(31 - Integer.numberOfLeadingZeros(low))) & 4294967295L;
                    } else if (high != 1) {
                        // A range of 2^33 or more: random upper bits sit above 32 full lower bits.
                        result = (((long) nextBits(31 - Integer.numberOfLeadingZeros(high))) << 32) + (((long) nextInt()) & 4294967295L);
                    } else {
                        result = ((long) nextInt()) & 4294967295L;
                    }
                } else {
                    // Other ranges use the same rejection as nextIndex, applied to a non-negative
                    // 63-bit draw.
                    long remainder = 0;
                    long candidate;
                    do {
                        candidate = nextLong() >>> 1;
                        remainder = candidate % range;
                    } while ((range - 1) + (candidate - remainder) < 0);
                    result = remainder;
                }
                return from + result;
            }
            // Reached when until - from overflows to a negative value, as with from -2^63 and
            // until 1; whole longs are drawn until one lands in range.
            do {
                result = nextLong();
            } while (from > result || result >= until);
            return result;
        }
        throw new IllegalArgumentException(ColorParser.emptyRangeMessage(from, until).toString());
    }
}
