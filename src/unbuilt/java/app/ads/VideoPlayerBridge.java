/*
 * A Runnable that does one of two jobs, chosen by kind. Kind 0 runs a wrapped Runnable and uses
 * executed as its done flag. Kind 1 treats executed as a new active value: it writes that value
 * into the AdExtras held by a StateHolder and notifies that object's listener only when the value
 * changed. Any other kind ends in an exception.
 */
package app.ads;

import callbacks.StateListener;
import extras.AdExtras;
import holders.StateHolder;
import threading.ThreadUtil;

public final class VideoPlayerBridge implements Runnable {
    public final int kind;
    public final Object payload;
    public boolean executed;

    /**
     * executed is the done flag for kind 0 but the value to set for kind 1; pass false for a
     * kind-0 task that has not yet run.
     */
    public VideoPlayerBridge(int kind, Object payload, boolean executed) {
        this.kind = kind;
        this.payload = payload;
        this.executed = executed;
    }

    @Override
    public void run() {
        int mode = this.kind;
        Object payload = this.payload;
        switch (mode) {
            case 0:
                // Runs the wrapped task at most once.
                if (!this.executed) {
                    ((Runnable) payload).run();
                    this.executed = true;
                }

                return;
            case 1:
                StateHolder holder = (StateHolder) payload;
                // In this branch executed carries the value to set and is never updated.
                boolean foregroundFlag = this.executed;
                // Called before any state is read or written.
                ThreadUtil.assertMainThread();
                AdExtras state = (AdExtras) holder.target;
                boolean previous = state.active;
                state.active = foregroundFlag;
                // The listener fires only on a real change; setting true when the value is already
                // true does nothing.
                if (previous != foregroundFlag) {
                    ((StateListener) state.listener).onStateChanged(foregroundFlag);
                }

                return;
            default:
                com.ironsource.sdk.controller.a0_2.s(payload);
                throw null;
        }
    }

    /**
     * A shortcut for kind 0; executed keeps its default of false, so the task will run on the
     * first call.
     */
    public VideoPlayerBridge(Runnable payload) {
        this.kind = 0;
        this.payload = payload;
    }
}
