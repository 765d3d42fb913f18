package concurrency;

/**
 * The SDK's executors: one for background work (database, HTTP) and the main thread's.
 */
public final class ExecutorBundle {
    public final Object backgroundExecutor;
    public final Object mainThread;

    public ExecutorBundle(Object backgroundExecutor, Object mainThread) {
        this.backgroundExecutor = backgroundExecutor;
        this.mainThread = mainThread;
    }
}
