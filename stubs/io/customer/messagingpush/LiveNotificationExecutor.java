// Stand-in for the Customer.io push module's executor of live notification tasks (not served): tasks
// of one instance id run one after another, in the order they were given.
package io.customer.messagingpush;

import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

public final class LiveNotificationExecutor {
    private final ConcurrentHashMap<String, ExecutorService> queues = new ConcurrentHashMap<>();

    public void submit(Runnable task, String instanceId) {
        queues.computeIfAbsent(instanceId, id -> Executors.newSingleThreadExecutor()).execute(task);
    }
}
