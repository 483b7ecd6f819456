/*
 * RxJava Consumer that discards every value; toString returns a fixed label.
 */
package util.functions;

import io.reactivex.rxjava3.functions.Consumer;

public final class EmptyConsumer implements Consumer {
    @Override
    public final void accept(Object obj) {
    }

    @Override
    public final String toString() {
        return "EmptyConsumer";
    }
}
