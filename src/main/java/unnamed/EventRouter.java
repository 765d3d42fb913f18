/*
 * Delivers a result, made of a type and a success flag, to whichever subscriber is registered
 * under a given key.
 */
package unnamed;

import java.util.LinkedHashMap;

public final class EventRouter {
    public final Object lock = new Object();
    public final LinkedHashMap subscribers = new LinkedHashMap();

    public final void dispatch(final int type, String key, final boolean success) {
        Completion subscriber = null;
        synchronized (this.lock) {
            subscriber = (Completion) this.subscribers.get(new SubscriberKey(key));
        }
        // The lock covers only the lookup, so the sink runs after the lock is released, and a key
        // with no subscriber is dropped.
        if (subscriber != null) {
            subscriber.sink.onEvent(new ResultEvent(type, success));
        }
    }
}
