/*
 * Fans layout updates from one WindowBackend out to per-activity listeners. addCallback adds a
 * WindowLayoutListener and registers the activity with the backend only for its first listener;
 * later listeners for the same activity get its last known LayoutInfo replayed. removeCallback
 * drops a consumer's listeners and unregisters each activity left with none. Both run under one
 * static ReentrantLock that all instances share.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;
import android.os.IBinder;
import android.view.Window;
import android.view.WindowManager;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.concurrent.CopyOnWriteArrayList;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public final class WindowLayoutComponent2 implements WindowLayoutSource {
    public static volatile WindowLayoutComponent2 instance;
    public static final ReentrantLock lock = new ReentrantLock();
    public final WindowBackend windowBackend;
    /**
     * CopyOnWriteArrayList lets iteration run over a snapshot while the list is being changed.
     */
    public final CopyOnWriteArrayList listeners;

    public WindowLayoutComponent2(ExtensionWindowBackend backend) {
        CopyOnWriteArrayList listeners = new CopyOnWriteArrayList();
        this.windowBackend = backend;
        this.listeners = listeners;
        if (backend != null) {
            // Registering the adapter in the constructor puts it in place before any addCallback.
            backend.setListener(new MultiPurposeAdapter(this));
        }
    }

    @Override
    public final void removeCallback(LayoutConsumer consumer) {
        lock.lock();
        try {
            WindowBackend backend = this.windowBackend;
            // With no backend, addCallback never stores a listener, so there is nothing to remove.
            if (backend == null) {
                return;
            }
            ArrayList arrayList = new ArrayList();
            CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
            Iterator it = copyOnWriteArrayList.iterator();
            while (it.hasNext()) {
                WindowLayoutListener listener = (WindowLayoutListener) it.next();
                // Consumers are matched by identity, so an equal but distinct consumer stays;
                // matches are collected first, then removed in one removeAll.
                if (listener.callback == consumer) {
                    arrayList.add(listener);
                }
            }
            this.listeners.removeAll(arrayList);
            Iterator it2 = arrayList.iterator();
            removed:
            while (it2.hasNext()) {
                WindowLayoutListener removedListener = (WindowLayoutListener) it2.next();
                Activity activity = removedListener.activity;
                CopyOnWriteArrayList copyOnWriteArrayList2 = this.listeners;
                // An activity is unregistered only when no remaining listener refers to it; with
                // two consumers on one activity, removing the first keeps the registration and
                // removing the second unregisters it.
                if (copyOnWriteArrayList2 == null || !copyOnWriteArrayList2.isEmpty()) {
                    Iterator it3 = copyOnWriteArrayList2.iterator();
                    while (it3.hasNext()) {
                        if (((WindowLayoutListener) it3.next()).activity.equals(activity)) {
                            // another listener still observes this activity
                            continue removed;
                        }
                    }
                }
                WindowBackend currentBackend = this.windowBackend;
                if (currentBackend != null) {
                    ((ExtensionWindowBackend) currentBackend).unregister(activity);
                }
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    @Override
    public final void addCallback(Context context, Executor executor, LayoutConsumer consumer) {
        Activity activity;
        IBinder iBinder;
        if (context instanceof Activity) {
            activity = (Activity) context;
        } else {
            activity = null;
        }
        Unit unit = null;
        if (activity != null) {
            ReentrantLock reentrantLock = lock;
            reentrantLock.lock();
            try {
                WindowBackend backend = this.windowBackend;
                if (backend == null) {
                    // With no backend, the consumer is answered at once, on the calling thread and
                    // while the lock is held, with a LayoutInfo built from m93.a; nothing is
                    // stored.
                    consumer.accept(new LayoutInfo(m93.a));
                    return;
                }
                CopyOnWriteArrayList copyOnWriteArrayList = this.listeners;
                boolean isFirstForActivity = true;
                // This check runs before the new listener is added, so it cannot find the new
                // listener itself.
                if (copyOnWriteArrayList == null || !copyOnWriteArrayList.isEmpty()) {
                    Iterator it = copyOnWriteArrayList.iterator();
                    while (it.hasNext()) {
                        if (((WindowLayoutListener) it.next()).activity.equals(activity)) {
                            isFirstForActivity = false;
                            break;
                        }
                    }
                }
                WindowLayoutListener listener = new WindowLayoutListener(activity, executor, consumer);
                copyOnWriteArrayList.add(listener);
                if (isFirstForActivity) {
                    ExtensionWindowBackend extensionBackend = (ExtensionWindowBackend) backend;
                    Window window = activity.getWindow();
                    if (window != null) {
                        WindowManager.LayoutParams attributes = window.getAttributes();
                        if (attributes != null) {
                            iBinder = attributes.token;
                        } else {
                            iBinder = null;
                        }
                    } else {
                        iBinder = null;
                    }
                    // When no window token is found, registration is handed to a
                    // WindowAttachListener on the decor view, which Android notifies on attach and
                    // detach.
                    if (iBinder != null) {
                        extensionBackend.register(iBinder, activity);
                    } else {
                        WindowAttachListener attachListener = new WindowAttachListener(extensionBackend, activity);
                        activity.getWindow().getDecorView().addOnAttachStateChangeListener(attachListener);
                    }
                } else {
                    // replay the last known layout of this activity to the new listener
                    Iterator it2 = copyOnWriteArrayList.iterator();
                    // The new listener was appended at the end, so the first match found here is
                    // an older listener for the same activity.
                    WindowLayoutListener existing = null;
                    while (it2.hasNext()) {
                        WindowLayoutListener candidate = (WindowLayoutListener) it2.next();
                        if (activity.equals(candidate.activity)) {
                            existing = candidate;
                            break;
                        }
                    }
                    LayoutInfo lastInfo = existing != null ? existing.lastInfo : null;
                    // Nothing is replayed until that older listener has received a layout;
                    // otherwise the layout is copied in and delivered on the new listener's
                    // executor.
                    if (lastInfo != null) {
                        listener.lastInfo = lastInfo;
                        listener.executor.execute(new DispatchRunnable(14, listener, lastInfo));
                    }
                }
                unit = Unit.INSTANCE;
                return;
            } finally {
                reentrantLock.unlock();
            }
        }
        // Reached only when context is not an Activity, because every path inside the locked block
        // returns.
        if (unit == null) {
            consumer.accept(new LayoutInfo(m93.a));
        }
    }
}
