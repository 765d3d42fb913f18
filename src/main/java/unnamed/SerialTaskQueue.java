/*
 * Listener that adds each incoming event to a concurrent queue and submits a TaskRunnable built
 * with this object to the executor. Each event triggers its own submission, and the scheduled flag
 * starts false.
 */
package unnamed;

import java.util.concurrent.ConcurrentLinkedQueue;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.atomic.AtomicBoolean;

public final class SerialTaskQueue implements Listener {
    public final ConcurrentLinkedQueue<QueuedEvent> queue;
    public final AtomicBoolean scheduled;
    public final ExecutorService executor;

    public SerialTaskQueue(ExecutorService executor) {
        this.executor = executor;
        this.queue = new ConcurrentLinkedQueue();
        this.scheduled = new AtomicBoolean(false);
    }

    @Override
    public final void onEvent(QueuedEvent event) {
        // The event is queued before the runnable is submitted, so it is already in the queue when
        // the runnable reaches the executor.
        this.queue.add(event);
        TaskRunnable drain = new TaskRunnable(25, this);
        this.executor.execute(drain);
    }
}
