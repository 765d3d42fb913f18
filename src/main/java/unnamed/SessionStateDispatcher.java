/*
 * On every state update, queues a SaveTask carrying the new authenticated flag on the cache host's
 * task queue.
 */
package unnamed;

public final class SessionStateDispatcher implements StateListener {

    public static final SessionStateDispatcher INSTANCE = new SessionStateDispatcher();

    @Override
    public final void onUpdate(StateEvent2 event) {
        boolean authenticated = event.current.authenticated;
        // Reading the shared instance and enqueueing both happen under the CacheHost class
        // monitor.
        synchronized (CacheHost.class) {
            CacheHost h = CacheHost.instance;
            TaskQueue queue = h.holder.queue;
            queue.enqueue(new SaveTask(queue, authenticated));
        }
    }
}
