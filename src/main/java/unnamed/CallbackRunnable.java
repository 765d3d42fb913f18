/*
 * Defers one call to DiskEventQueue.enqueue until this Runnable is run, on whatever thread runs
 * it, passing the stored item and a boolean chosen by mode.
 */
package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final DiskEventQueue target;
    public final Object item;

    public CallbackRunnable(DiskEventQueue target, Object item, int mode) {
        this.mode = mode;
        this.target = target;
        this.item = item;
    }

    @Override
    public final void run() {
        // Mode 0 passes true; every other mode passes false.
        switch (this.mode) {
            case 0:
                this.target.enqueue(this.item, true);
                break;
            default:
                this.target.enqueue(this.item, false);
                break;
        }
    }
}
