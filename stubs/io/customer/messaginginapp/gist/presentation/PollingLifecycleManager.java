package io.customer.messaginginapp.gist.presentation;

import android.os.Handler;
import android.os.Looper;

import app.contextmenu.functions.TwoArgFunction;

import io.customer.messaginginapp.gist.data.InAppApi;
import io.customer.messaginginapp.gist.data.model.Message;
import io.customer.messaginginapp.state.InAppMessagingManager;
import io.customer.messaginginapp.state.InAppMessagingState;

import java.util.List;
import java.util.Objects;

import kotlin.Pair;
import kotlin.Unit;
import kotlin.jvm.functions.Function1;

import unnamed.PollingCallbacks;

/**
 * Stand-in for Customer.io's in-app polling (outside code the tree lacks): while the app is in the
 * foreground and a user is identified, it fetches the user's queue at once and then every interval
 * that the API asks for. It watches three values of the state (foreground {@link #c}, identified
 * {@link #b}, interval {@link #e}) and reacts to a change of each through the tree's
 * {@link PollingCallbacks} ({@link #g}, {@link #f}, {@link #d}).
 */
public final class PollingLifecycleManager {
    private final InAppMessagingManager store;
    private final InAppApi api;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final Runnable poll = this::poll;

    public PollingLifecycleManager(InAppMessagingManager store, InAppApi api) {
        this.store = store;
        this.api = api;
        watch(PollingLifecycleManager::c, new PollingCallbacks(this, 0));
        watch(PollingLifecycleManager::b, new PollingCallbacks(this, 1));
        watch(PollingLifecycleManager::e, new PollingCallbacks(this, 2));
    }

    private void watch(Function1<InAppMessagingState, Object> selector, Function1<Object, Object> onChange) {
        store.subscribe((TwoArgFunction) (old, now) -> {
            Object value = selector.invoke((InAppMessagingState) now);
            if (!Objects.equals(selector.invoke((InAppMessagingState) old), value)) onChange.invoke(value);
            return Unit.INSTANCE;
        });
    }

    public static Object c(InAppMessagingState state) {
        return state.foreground;
    }

    public static Object b(InAppMessagingState state) {
        return state.userId != null;
    }

    public static Object e(InAppMessagingState state) {
        return state.pollIntervalMs;
    }

    /** The app came to the foreground (polls now) or left it (stops). */
    public static Object g(PollingLifecycleManager manager, Boolean foreground) {
        manager.schedule(0);
        return Unit.INSTANCE;
    }

    /** A user was identified (polls now) or cleared (stops). */
    public static Object f(PollingLifecycleManager manager, Boolean identified) {
        manager.schedule(0);
        return Unit.INSTANCE;
    }

    /** The API asked for another interval: the next fetch is that far away. */
    public static Object d(PollingLifecycleManager manager, Long intervalMs) {
        manager.schedule(intervalMs);
        return Unit.INSTANCE;
    }

    private void schedule(long delayMs) {
        handler.removeCallbacks(poll);
        InAppMessagingState state = store.getState();
        if (state.foreground && state.userId != null) handler.postDelayed(poll, delayMs);
    }

    private void poll() {
        String user = store.getState().userId;
        api.executor.execute(() -> {
            Pair<List<Message>, Long> fetched;
            try {
                fetched = api.fetch(user);
            } catch (Exception e) {
                fetched = null;
            }
            Pair<List<Message>, Long> result = fetched;
            handler.post(() -> {
                if (result != null && user.equals(store.getState().userId)) {
                    store.dispatch(state -> state.withQueue(result.getFirst(), result.getSecond()));
                }
                schedule(store.getState().pollIntervalMs);
            });
        });
    }
}
