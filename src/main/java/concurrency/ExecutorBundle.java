package concurrency;

/**
 * The SDK's executors: one for background work (database, HTTP) and the main thread's.
 */
public final class ExecutorBundle {
    public final Object backgroundExecutor;
    public final Object registry;

    public ExecutorBundle(Object backgroundExecutor, Object registry) {
        this.backgroundExecutor = backgroundExecutor;
        this.registry = registry;
    }
}
