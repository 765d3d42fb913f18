package io.customer.messaginginapp.state;

import app.contextmenu.functions.TwoArgFunction;

import java.util.Collections;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

import kotlin.jvm.functions.Function1;

/**
 * Stand-in for Customer.io's in-app store (outside code): holds the state, changes it on the main
 * thread, and tells each subscriber (old state, new state) after a change.
 */
public final class InAppMessagingManager {
    private volatile InAppMessagingState state =
        new InAppMessagingState(null, false, 30_000L, Collections.emptyList(), null, Collections.emptySet());
    private final List<TwoArgFunction> subscribers = new CopyOnWriteArrayList<>();

    public InAppMessagingState getState() {
        return state;
    }

    public void dispatch(Function1<InAppMessagingState, InAppMessagingState> change) {
        InAppMessagingState old = state;
        InAppMessagingState now = change.invoke(old);
        if (now == old) return;
        state = now;
        for (TwoArgFunction subscriber : subscribers) subscriber.invoke(old, now);
    }

    public void subscribe(TwoArgFunction subscriber) {
        subscribers.add(subscriber);
    }

    public void unsubscribe(TwoArgFunction subscriber) {
        subscribers.remove(subscriber);
    }
}
