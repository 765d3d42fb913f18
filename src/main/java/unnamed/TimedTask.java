/*
 * Base for queued work that skips itself once its queue is stopped. The constructor records
 * wall-clock and elapsed-realtime creation times and requires a non-null queue. run() calls
 * onSkipped instead of execute when the queue is stopped, and an Exception from execute is
 * reported to the queue with the notifyOnError flag and then also leads to onSkipped. Errors are
 * not caught.
 */
package unnamed;

import android.os.SystemClock;

import java.util.Objects;

public abstract class TimedTask implements Runnable {
    public final TaskQueue queue;
    public final long createdAtMillis;
    public final long createdAtElapsed;
    public final boolean notifyOnError;

    public TimedTask(TaskQueue taskQueue, boolean notifyOnError) {
        super();
        Objects.requireNonNull(taskQueue);
        this.queue = taskQueue;
        this.createdAtMillis = System.currentTimeMillis();
        this.createdAtElapsed = SystemClock.elapsedRealtime();
        this.notifyOnError = notifyOnError;
    }

    public abstract void execute();

    public void onSkipped() {
    }

    @Override
    public final void run() {
        TaskQueue taskQueue = this.queue;
        if (taskQueue.stopped) {
            this.onSkipped();
            return;
        }
        try {
            this.execute();
            return;
        }
        catch (Exception exception) {
            taskQueue.reportError(exception, false, this.notifyOnError);
            this.onSkipped();
            return;
        }
    }
}
