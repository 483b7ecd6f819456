/*
 * Wraps a stream so that closing it gives up one reference on a shared cache entry. The close that
 * brings the count to zero, once removal of that entry has been requested, also removes the entry
 * from its owning cache.
 */
package billing.streams;

import buffers.DataStream;
import buffers.ForwardingStream;

import java.io.IOException;

public final class RefCountedStream extends ForwardingStream {
    public boolean closed;
    public final StreamCache owner;
    public final CacheEntry sharedState;

    public RefCountedStream(DataStream delegate, StreamCache owner, CacheEntry sharedState) {
        super(delegate);
        this.owner = owner;
        this.sharedState = sharedState;
    }

    @Override
    public final void close() throws IOException {
        // The delegate is closed on every call, but the closed flag lets only the first call
        // decrement the count. The owner's lock makes the decrement, the zero check and
        // removeEntry one step against other threads holding the same lock.
        super.close();
        if (this.closed) {
            return;
        }
        this.closed = true;
        StreamCache owner = this.owner;
        CacheEntry sharedState = this.sharedState;
        synchronized (owner) {
            sharedState.openStreams--;
            if (sharedState.openStreams == 0 && sharedState.removalPending) {
                owner.removeEntry(sharedState);
            }
        }
    }
}
