/*
 * Runnable that picks its action from a fixed mode. Mode 0 calls target.execute(). Any other value
 * hands the target to its host's handle method.
 */
package unnamed;

public final class ModeRunnable implements Runnable {
    public final int mode;
    public final RunnableTarget target;

    public ModeRunnable(RunnableTarget target, int mode) {
        this.mode = mode;
        this.target = target;
    }

    @Override
    public final void run() {
        int mode = this.mode;
        RunnableTarget target = this.target;
        switch (mode) {
            case 0:
                target.execute();
                return;
            default:
                target.host.handle(target);
                return;
        }
    }
}
