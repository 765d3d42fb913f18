/*
 * Turns an input into a TaskResult in one of two ways, chosen by mode. Mode 0 submits a load for
 * the request on the source's executor and returns its future at once; any other mode ignores the
 * input and returns an already completed result.
 */
package unnamed;

public final class TaskFunction implements Converter {
    public final int mode;
    public final Object source;

    public TaskFunction(int mode, Object source) {
        this.mode = mode;
        this.source = source;
    }

    @Override
    public final TaskResult apply(Object input) {
        int mode = this.mode;
        Object source = this.source;
        switch (mode) {
            case 0: {
                SourceHolder sourceHolder = (SourceHolder) source;
                RequestInput request = (RequestInput) input;
                // The future is returned right after submission, so the load may still be running
                // when apply returns.
                LoadTask loadTask = new LoadTask(sourceHolder, request, false, 7);
                TaskExecutor executor = ((SourceConfig) sourceHolder.source).getExecutor();
                TaskFuture future = new TaskFuture(loadTask);
                executor.execute(future);
                return future;
            }
            default:
                // The result is whatever resultRef holds at the moment of the call.
                FallbackHolder holder = (FallbackHolder) source;
                Void ignored = (Void) input;
                TaskResult result = (TaskResult) holder.resultRef.get();
                return PendingIntentFactory.completed(result);
        }
    }
}
