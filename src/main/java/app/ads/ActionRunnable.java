/*
 * Wraps a Runnable so that running the wrapper any number of times runs the task at most once,
 * with kind choosing what run does.
 */
package app.ads;

/**
 * Kind 0 runs a Runnable at most once. (Kind 1, a player-state kind, stays in the original,
 * src/unbuilt/java/app/ads/VideoPlayerBridge.java.)
 */
public final class ActionRunnable implements Runnable {
    public final int kind;
    public final Object payload;
    /**
     * Starts false from the one-argument constructor; passing true to the three-argument
     * constructor makes every run a no-op.
     */
    public boolean executed;

    public ActionRunnable(int kind, Object payload, boolean executed) {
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
                    // Set after the task returns, so a task that throws runs again on the next
                    // call.
                    this.executed = true;
                }

                return;
            default:
                // Any kind other than 0 fails here, so only kind 0 can run.
                throw new IllegalStateException("kind " + mode);
        }
    }

    /**
     * Kind 0 with executed false, so the first run executes the task.
     */
    public ActionRunnable(Runnable payload) {
        this.kind = 0;
        this.payload = payload;
    }
}
