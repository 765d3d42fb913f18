/*
 * Counts active workers in one long and holds a lazily created task queue that callers drain one
 * task at a time on their own thread. Acquire and release must pass the same boolean so their
 * weights cancel. Shutdown runs when a release leaves the count at or below zero while the flag is
 * set.
 */
package unnamed;

public abstract class BlockingTaskDispatcher extends BaseDispatcher {

    public static final int MAX_PARALLELISM;
    public long pendingCount;
    public boolean shutdownRequested;
    public NodeStack taskQueue;

    static {
        MAX_PARALLELISM = 0;
    }

    /**
     * The weight is 2^32 when z is true and 1 otherwise. For example, acquireWorker(false) makes
     * the count 1 and sets the flag, and releaseWorker(false) returns it to 0 and calls shutdown.
     */
    public final void releaseWorker(boolean z) {
        long j = 1;
        if (z) {
            j = 4294967296L;
        }
        this.pendingCount -= j;
        if (this.pendingCount <= 0 && this.shutdownRequested) {
            shutdown();
        }
    }

    public final void enqueueTask(DispatchTask task) {
        NodeStack queue = this.taskQueue;
        if (queue == null) {
            queue = new NodeStack();
            this.taskQueue = queue;
        }
        queue.addLast(task);
    }

    public abstract long getBaseParallelism();

    public final void acquireWorker(boolean z) {
        long j = 1;
        if (z) {
            j = 4294967296L;
        }
        this.pendingCount = j + this.pendingCount;
        if (!z) {
            this.shutdownRequested = true;
        }
    }

    @Override
    public final BaseDispatcher limitedParallelism(int i, String str) {
        IntentRouter.checkParallelism(i);
        if (str != null) {
            return new DelayingDispatcher(this, str);
        }
        return this;
    }

    public final boolean runNextTask() {
        NodeStack queue = this.taskQueue;
        if (queue == null) {
            return false;
        }
        DispatchTask task = (DispatchTask) queue.pollFirst();
        if (task == null) {
            return false;
        }
        task.run();
        return true;
    }

    public abstract void shutdown();
}
