/*
 * Runnable wrapper whose kind decides how the task runs: with thread priority changes, with
 * exceptions logged, or plainly.
 */
package unnamed;

import android.os.Process;

public final class PrioritizedRunnable implements Runnable {
    public final int kind;
    public final Runnable task;

    public PrioritizedRunnable(int kind, Runnable task) {
        this.kind = kind;
        this.task = task;
    }

    public final void run() {
        int i = this.kind;
        Runnable runnable = this.task;
        switch (i) {
            case 0:
                // Priority 10 is Android's background level; it is set on the running thread and
                // stays after the task ends.
                Process.setThreadPriority(10);
                runnable.run();
                return;
            case 1:
                try {
                    runnable.run();
                    return;
                } catch (Exception e) {
                    LogHelper.error("Executor", "Background execution failure.", e);
                    return;
                }
            case 2:
                runnable.run();
                return;
            case 3:
                runnable.run();
                return;
            default:
                // Kinds other than 0 to 3 reset the thread to the default priority 0 first.
                Process.setThreadPriority(0);
                runnable.run();
                return;
        }
    }

    public String toString() {
        switch (this.kind) {
            case 2:
                Runnable runnable = this.task;
                return runnable.toString();
            default:
                return super.toString();
        }
    }
}
