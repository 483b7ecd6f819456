package util.functions;

import callback.Consumer;

/**
 * Discards every value passed to accept, including null.
 */
public final class EmptyConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
    }

    @Override
    public final String toString() {
        return "EmptyConsumer";
    }
}
