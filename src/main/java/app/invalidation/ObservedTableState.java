/*
 * For each table index, tracks how many observers a table has and whether it was last synced as
 * observed. getTablesToSync compares the two under the object's lock and returns a change code per
 * table, or null when no sync was requested. All three arrays are indexed by the same table index.
 */
package app.invalidation;

public final class ObservedTableState {
    public final long[] observerCounts;
    public final int[] changes;
    public final boolean[] observedStates;
    /**
     * getTablesToSync returns null unless this is true, and it clears the flag after each sync.
     */
    public boolean needsSync;

    public ObservedTableState(int tableCount) {
        this.observerCounts = new long[tableCount];
        this.observedStates = new boolean[tableCount];
        this.changes = new int[tableCount];
    }

    public final int[] getTablesToSync() {
        synchronized (this) {
            if (!this.needsSync) {
                return null;
            }
            int index = 0;
            for (long count : this.observerCounts) {
                boolean nonZero = count > 0;
                boolean wasNonZero = this.observedStates[index];
                // 0 means no change, 1 means the table became observed and 2 means it stopped
                // being observed. Example: a count of 3 with a previous state of false gives 1 and
                // stores true.
                int change = (nonZero != wasNonZero) ? (nonZero ? 1 : 2) : 0;
                this.changes[index] = change;
                this.observedStates[index] = nonZero;
                index++;
            }
            this.needsSync = false;
            // A copy is returned because the changes array is overwritten by the next call.
            return this.changes.clone();
        }
    }

}
