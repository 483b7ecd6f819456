/*
 * Passes every random call straight to RandomSource.platformRandom, so all instances share one
 * generator and the int constructor argument is ignored. For serialization, writeReplace writes
 * RandomSerialProxy.INSTANCE, whose readResolve returns RandomSource.serializableRandom, so a
 * deserialized copy becomes that shared object rather than a new instance.
 */
package util.random;

import java.io.Serializable;

public final class DelegatingRandomSource extends RandomSource implements Serializable {
    public DelegatingRandomSource(int i) {
    }

    private final Object writeReplace() {
        return RandomSerialProxy.INSTANCE;
    }

    @Override
    public final int nextBits(int bitCount) {
        return RandomSource.platformRandom.nextBits(bitCount);
    }

    @Override
    public final int nextInt() {
        return RandomSource.platformRandom.nextInt();
    }

    @Override
    public final int nextIndex() {
        return RandomSource.platformRandom.nextIndex();
    }

    @Override
    public final long nextLong() {
        return RandomSource.platformRandom.nextLong();
    }

    @Override
    public final long nextLongRange(long from, long until) {
        return RandomSource.platformRandom.nextLongRange(from, until);
    }

    public final int nextIntBound(int bound) {
        return RandomSource.platformRandom.nextIntBound(bound);
    }
}
