/*
 * Fans out window layout updates from the extensions component to many callbacks by keeping one
 * MulticastConsumer per Context. Three maps, all guarded by one lock, tie callbacks to contexts,
 * contexts to consumers, and consumers to their extension registrations. addListener reuses or
 * creates the consumer and subscribes only for Activity contexts. removeListener detaches a
 * callback and, once its consumer has none left, drops the consumer and unregisters it.
 */
package unnamed;

import android.app.Activity;
import android.content.Context;

import androidx.window.extensions.layout.WindowLayoutComponent;
import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.extensions.MulticastConsumer;

import java.lang.reflect.InvocationTargetException;
import java.util.LinkedHashMap;
import java.util.Set;
import java.util.concurrent.Executor;
import java.util.concurrent.locks.ReentrantLock;

import kotlin.Unit;

public class WindowLayoutAdapter extends LayoutInfoBackend {

    public final WindowLayoutComponent windowLayoutComponent;
    public final ExtensionConsumerAdapter consumerAdapter;
    /**
     * Held for every read or write of the three maps, so adding and removing listeners from
     * several threads keeps them consistent with each other.
     */
    public final ReentrantLock lock;
    /**
     * Despite its name, the values here are the ConsumerRegistration objects returned by
     * subscribe, kept so each subscription can be undone later.
     */
    public final LinkedHashMap consumerToCallback;
    public final LinkedHashMap contextToConsumer;
    public final LinkedHashMap callbackToContext;

    @Override
    public void addListener(Context context, Executor executor, LayoutInfoCallback callback) {
        LinkedHashMap<Context, MulticastConsumer> contextToConsumer = this.contextToConsumer;
        ReentrantLock lock = this.lock;
        LinkedHashMap<LayoutInfoCallback, Context> callbackToContext = this.callbackToContext;
        lock.lock();
        try {
            MulticastConsumer multicastConsumer = (MulticastConsumer) contextToConsumer.get(context);
            // A context that already has a consumer just gains another callback, and no second
            // subscription is made.
            if (multicastConsumer != null) {
                multicastConsumer.a(callback);
                callbackToContext.put(callback, context);
                Unit unit = Unit.INSTANCE;
            } else {
                MulticastConsumer multicastConsumer2 = new MulticastConsumer(context);
                contextToConsumer.put(context, multicastConsumer2);
                callbackToContext.put(callback, context);
                multicastConsumer2.a(callback);
                // Only an Activity is subscribed. Any other context gets one empty layout info
                // right away and no registration, so removeListener finds nothing to unregister
                // for it.
                if (context instanceof Activity) {
                    ConsumerRegistration registration = this.consumerAdapter.subscribe(this.windowLayoutComponent,
                            ClassReferences.of(WindowLayoutInfo.class), (Activity) context,
                            new WindowLayoutInfoConsumer(1, 0, MulticastConsumer.class, multicastConsumer2, "accept",
                                    "accept(Landroidx/window/extensions/layout/WindowLayoutInfo;)V"));
                    this.consumerToCallback.put(multicastConsumer2, registration);
                    Unit unit2 = Unit.INSTANCE;
                } else {
                    multicastConsumer2.accept(new WindowLayoutInfo(EmptyLists.EMPTY));
                }
            }
        } finally {
            lock.unlock();
        }
    }

    @Override
    public void removeListener(LayoutInfoCallback callback) throws IllegalAccessException, InvocationTargetException {
        LinkedHashMap<Context, MulticastConsumer> contextToConsumer = this.contextToConsumer;
        LinkedHashMap<LayoutInfoCallback, Context> callbackToContext = this.callbackToContext;
        ReentrantLock lock = this.lock;
        lock.lock();
        try {
            // An unknown callback, or one whose context has no consumer, returns without changing
            // anything.
            Context context = (Context) callbackToContext.get(callback);
            if (context == null) {
                return;
            }
            MulticastConsumer multicastConsumer = (MulticastConsumer) contextToConsumer.get(context);
            if (multicastConsumer == null) {
                return;
            }
            Set consumerCallbacks = multicastConsumer.d;
            ReentrantLock m = multicastConsumer.b;
            // The consumer's own lock is taken inside the adapter lock while its callback set
            // changes.
            m.lock();
            try {
                consumerCallbacks.remove(callback);
            } finally {
                m.unlock();
            }
            callbackToContext.remove(callback);
            // Once the last callback is gone, the consumer is discarded, and if it had a
            // registration the stored unregister method is invoked reflectively; reflection
            // exceptions propagate to the caller.
            if (consumerCallbacks.isEmpty()) {
                contextToConsumer.remove(context);
                ConsumerRegistration remove = (ConsumerRegistration) this.consumerToCallback.remove(multicastConsumer);
                if (remove != null) {
                    remove.unregisterMethod.invoke(remove.target, remove.listener);
                }
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            lock.unlock();
        }
    }

    public WindowLayoutAdapter(WindowLayoutComponent component, ExtensionConsumerAdapter consumerAdapter) {
        this.windowLayoutComponent = component;
        this.consumerAdapter = consumerAdapter;
        this.lock = new ReentrantLock();
        this.contextToConsumer = new LinkedHashMap<>();
        this.callbackToContext = new LinkedHashMap<>();
        this.consumerToCallback = new LinkedHashMap<>();
    }
}
