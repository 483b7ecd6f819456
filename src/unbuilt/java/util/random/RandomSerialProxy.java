/*
 * Serialized form of DelegatingRandomSource; readResolve swaps it for the shared
 * RandomSource.serializableRandom.
 */
package util.random;

import java.io.Serializable;

public final class RandomSerialProxy implements Serializable {
    public static final RandomSerialProxy INSTANCE = new RandomSerialProxy();
    private static final long serialVersionUID = 0;

    private final Object readResolve() {
        return RandomSource.serializableRandom;
    }
}
