/*
 * Holds the executor, backend registry, DynamicHandler and two TaskQueues; the constructor's
 * parameter names do not match the fields, so assignment is by position (queueWriter goes to
 * settings, settingsReader to queue, retryExecutor to backlog). The logger is named after
 * WorkerRunner.
 */
package unnamed;

import java.util.concurrent.Executor;
import java.util.logging.Logger;

public final class WorkerConfig {
    public static final Logger logger = Logger.getLogger(WorkerRunner.class.getName());
    public final Executor executor;
    public final BackendRegistry httpClient;
    public final DynamicHandler settings;
    public final TaskQueue queue;
    public final TaskQueue backlog;

    public WorkerConfig(Executor executor, BackendRegistry backendRegistry, DynamicHandler queueWriter, TaskQueue settingsReader, TaskQueue retryExecutor) {
        this.executor = executor;
        this.httpClient = backendRegistry;
        this.settings = queueWriter;
        this.queue = settingsReader;
        this.backlog = retryExecutor;
    }
}
