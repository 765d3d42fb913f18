package unnamed;

public final class CallbackRunnable implements Runnable {
    public final int mode;
    public final DiskEventQueue target;
    public final Object argument;

    /**
     * Mode 0 enqueues with true; any other mode enqueues with false.
     */
    public CallbackRunnable(DiskEventQueue target, Object argument, int mode) {
        this.mode = mode;
        this.target = target;
        this.argument = argument;
    }

    @Override
    public final void run() {
        switch (this.mode) {
            case 0:
                this.target.enqueue(this.argument, true);
                break;
            default:
                this.target.enqueue(this.argument, false);
                break;
        }
    }
}
