/*
 * Finishes a shared PendingCounter with a stored value. With kind 0 it finishes only if nothing is
 * pending; any other kind first counts one pending item down.
 */
package unnamed;

public final class CountdownRunnable implements Runnable {
    public final int kind;
    public final PendingCounter target;
    public final Object value;

    public CountdownRunnable(PendingCounter target, Object value, int kind) {
        this.kind = kind;
        this.target = target;
        this.value = value;
    }

    @Override
    public final void run() {
        int kind = this.kind;
        Object value = this.value;
        PendingCounter target = this.target;
        switch (kind) {
            case 0:
                if (target.pendingCount == 0) {
                    target.finish(value);
                }
                return;
            default:
                // Each run decrements once, and only the run that reaches exactly zero calls
                // finish. For example, a count of 2 becomes 1 without finishing, and the next run
                // takes it to 0 and finishes.
                int remaining = target.pendingCount - 1;
                target.pendingCount = remaining;
                if (remaining == 0) {
                    target.finish(value);
                }
                return;
        }
    }
}
