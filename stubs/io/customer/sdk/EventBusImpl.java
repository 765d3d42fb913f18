// Stand-in for the Customer.io SDK's event bus (not served): modules subscribe by event class and
// get each event emitted after they subscribed.
package io.customer.sdk;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class EventBusImpl {
    public final Events events = new Events();

    public static final class Events {
        private final List<Object[]> subscribers = new CopyOnWriteArrayList<>();

        public void emit(Object event) {
            for (Object[] subscriber : subscribers) {
                if (((Class<?>) subscriber[0]).isInstance(event)) {
                    ((Function1<Object, Unit>) subscriber[1]).invoke(event);
                }
            }
        }

        public void subscribe(Class<?> type, Function1<Object, Unit> action) {
            subscribers.add(new Object[]{type, action});
        }
    }
}
