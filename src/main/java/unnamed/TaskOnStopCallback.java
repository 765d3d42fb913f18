/*
 * Keeps one callback per activity fragment, stored under a string key. Listeners are held through
 * weak references. When the lifecycle hook i runs, it calls b on each listener that is still
 * reachable and then empties the list.
 */
package unnamed;

import android.app.Activity;

import java.lang.ref.WeakReference;
import java.util.ArrayList;

public final class TaskOnStopCallback extends n26 {
    public final ArrayList pendingListeners;

    public TaskOnStopCallback(z26 fragment) {
        super(fragment);
        this.pendingListeners = new ArrayList();
        // Registers itself with the fragment under the same key that getOrCreate looks up, so the
        // next lookup finds it.
        fragment.a("TaskOnStopCallback", this);
    }

    public static TaskOnStopCallback getOrCreate(Activity activity) {
        TaskOnStopCallback taskOnStopCallback;
        z26 fragment = n26.b(activity);
        // The lookup and the possible creation happen under the fragment's lock, so two threads
        // cannot each register a callback for the same fragment.
        synchronized (fragment) {
            TaskOnStopCallback callback = (TaskOnStopCallback) fragment.b(TaskOnStopCallback.class, "TaskOnStopCallback");
            if (callback == null) {
                callback = new TaskOnStopCallback(fragment);
            }
            taskOnStopCallback = callback;
        }
        return taskOnStopCallback;
    }

    @Override  // unnamed.n26
    public final void i() {
        // Shares its lock with addListener, so no listener is added while the list is walked and
        // cleared.
        synchronized (this.pendingListeners) {
            for (WeakReference listenerRef : (ArrayList<WeakReference>) this.pendingListeners) {
                xrd listener = (xrd) listenerRef.get();
                // Listeners that have been garbage-collected are skipped. Each one is called at
                // most once because the list is then cleared.
                if(listener != null) {
                    listener.b();
                }
            }
            this.pendingListeners.clear();
        }
    }

    public final void addListener(xrd listener) {
        synchronized (this.pendingListeners) {
            this.pendingListeners.add(new WeakReference(listener));
        }
    }
}
