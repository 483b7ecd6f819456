/*
 * Implements RandomSource over the java.util.Random returned by getRandom, calling it for each
 * value.
 */
package util.random;

import java.util.Random;

public abstract class RandomBackedRandom extends RandomSource {
    public abstract Random getRandom();

    @Override
    public final int nextBits(int bitCount) {
        // The mask is 0 for bitCount 0, because a shift by 32 leaves nextInt unchanged in Java;
        // otherwise the top bitCount bits are kept, e.g. 3 gives 0 to 7.
        return (-bitCount >> 31) & (getRandom().nextInt() >>> (32 - bitCount));
    }

    @Override
    public final int nextInt() {
        return getRandom().nextInt();
    }

    @Override
    public final long nextLong() {
        return getRandom().nextLong();
    }

    public final int nextIntBound(int bound) {
        return getRandom().nextInt(bound);
    }
}
