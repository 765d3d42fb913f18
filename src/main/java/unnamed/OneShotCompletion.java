/*
 * Guards a completed flag and the waiting listeners with the object's lock; complete() flips the
 * flag once and runs the queued listeners, and a second call does nothing.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

/** Something that completes once; listeners registered before run when it does, later ones at once. */
public final class OneShotCompletion {
    private boolean completed;
    private final List<CompletionListener> listeners = new ArrayList<>();

    public synchronized boolean isCompleted() {
        return completed;
    }

    public void onCompletion(CompletionListener listener) {
        synchronized (this) {
            if (!completed) {
                listeners.add(listener);
                return;
            }
        }
        listener.run();
    }

    public void complete() {
        List<CompletionListener> waiting;
        synchronized (this) {
            if (completed) return;
            completed = true;
            waiting = new ArrayList<>(listeners);
            listeners.clear();
        }
        // Run after the lock is released, on complete()'s thread, from a copy taken under the
        // lock.
        for (CompletionListener listener : waiting) listener.run();
    }
}
