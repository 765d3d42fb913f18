/*
 * Adapts a Runnable into a DelayedTask for the given time. run delegates to the wrapped task, and
 * toString appends the task to the parent's text.
 */
package unnamed;

public final class DelayedRunnable2 extends DelayedTask {
    public final Runnable task;

    public DelayedRunnable2(Runnable task, long time) {
        super(time);
        this.task = task;
    }

    @Override
    public final void run() {
        this.task.run();
    }

    @Override
    public final String toString() {
        return (new StringBuilder(super.toString())).append(this.task).toString();
    }
}
