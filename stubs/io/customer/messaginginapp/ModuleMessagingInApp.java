package io.customer.messaginginapp;

import android.app.Activity;
import android.app.Application;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;

import app.contextmenu.functions.TwoArgFunction;

import io.customer.messaginginapp.gist.data.InAppApi;
import io.customer.messaginginapp.inbox.VisualInbox;
import io.customer.messaginginapp.gist.data.model.Message;
import io.customer.messaginginapp.gist.presentation.GistModalActivity;
import io.customer.messaginginapp.gist.presentation.PollingLifecycleManager;
import io.customer.messaginginapp.state.InAppMessagingManager;
import io.customer.messaginginapp.state.InAppMessagingState;
import io.customer.messaginginapp.type.InAppEventListener;
import io.customer.messaginginapp.type.InAppMessage;
import io.customer.messaginginapp.type.InboxEventListener;
import io.customer.sdk.CustomerIoSdk;

import java.util.Collections;
import java.util.Map;

import kotlin.Unit;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Stand-in for Customer.io's in-app module (outside code the tree lacks). It follows the app's screens
 * (foreground while one is started), polls the user's queue through {@link PollingLifecycleManager},
 * shows the next modal message over the resumed screen in {@link GistModalActivity}, and takes what a
 * message's page reports (shown, an action, closed): each is tracked at the API and told to the app's
 * {@link InAppEventListener}; shown and clicked are also delivery metrics of the SDK's pipeline. An action's value that is a link opens it (a modal is done then);
 * {@code gist://close} only closes. Inline messages are shown by {@code ui.InlineInAppMessageView}.
 */
public final class ModuleMessagingInApp implements Application.ActivityLifecycleCallbacks {
    public static ModuleMessagingInApp instance;

    public final Application application;
    public final InAppApi api;
    public final InAppMessagingManager store = new InAppMessagingManager();
    public InAppEventListener eventListener;
    /** The app's listener registered apart from the set-up (the customer_io plugin's relay to Dart). */
    private static InAppEventListener registeredListener;
    /** The app's listener of its inbox (the bell and the sheet), if it set one. */
    public InboxEventListener inboxEventListener;
    private final String apiHost;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private int started;
    private Activity resumed;

    private ModuleMessagingInApp(Application application, String apiHost, InAppEventListener eventListener) {
        this.application = application;
        this.api = new InAppApi(apiHost);
        this.apiHost = apiHost;
        this.eventListener = eventListener != null ? eventListener : registeredListener;
        new PollingLifecycleManager(store, api);
        store.subscribe((TwoArgFunction) (old, now) -> {
            handler.post(this::showNextModal);
            return Unit.INSTANCE;
        });
    }

    public static ModuleMessagingInApp initialize(Application application, String apiHost, InAppEventListener eventListener) {
        instance = new ModuleMessagingInApp(application, apiHost, eventListener);
        application.registerActivityLifecycleCallbacks(instance);
        return instance;
    }

    /** Registers the app's listener of in-app events, for the module set up now or later. */
    public static void setEventListener(InAppEventListener listener) {
        registeredListener = listener;
        if (instance != null) instance.eventListener = listener;
    }

    /** The inbox of the user set, from the same API host. */
    public VisualInbox visualInbox() {
        return new VisualInbox(apiHost, () -> store.getState().userId, 3, 200);
    }

    public void setUserId(String userId) {
        store.dispatch(state -> state.withUser(userId));
    }

    /** Dismisses the modal message showing, if any. */
    public void dismissMessage() {
        Message modal = store.getState().modal;
        if (modal != null) dismissed(modal);
    }

    private void showNextModal() {
        InAppMessagingState state = store.getState();
        Message next = state.nextModal();
        if (!state.foreground || next == null || resumed == null) return;
        store.dispatch(s -> s.withModal(next));
        resumed.startActivity(new Intent(resumed, GistModalActivity.class).putExtra(GistModalActivity.QUEUE_ID, next.queueId));
    }

    public void shown(Message message) {
        api.track(store.getState().userId, message, "opened", new JSONObject());
        deliveryMetric(message, "opened", Collections.emptyMap());
        if (eventListener != null) eventListener.messageShown(new InAppMessage(message));
    }

    public void action(Message message, String name, String value) {
        try {
            api.track(store.getState().userId, message, "clicked", new JSONObject().put("actionName", name).put("actionValue", value));
        } catch (JSONException e) {
            throw new IllegalStateException(e);
        }
        deliveryMetric(message, "clicked", Map.of("actionName", name, "actionValue", value));
        if (eventListener != null) eventListener.messageActionTaken(new InAppMessage(message), value, name);
        if (value.equals("gist://close")) {
            dismissed(message);
            return;
        }
        Uri link = Uri.parse(value);
        if (link.getScheme() == null) return;
        Activity from = resumed;
        Intent view = new Intent(Intent.ACTION_VIEW, link);
        try {
            if (from != null) from.startActivity(view);
            else application.startActivity(view.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK));
        } catch (ActivityNotFoundException e) {
            if (eventListener != null) eventListener.errorWithMessage(new InAppMessage(message));
        }
        if (message.elementId == null) dismissed(message);
    }

    private static void deliveryMetric(Message message, String metric, Map<String, ?> metadata) {
        CustomerIoSdk sdk = CustomerIoSdk.instance;
        if (sdk != null && message.deliveryId != null) sdk.trackInAppMetric(message.deliveryId, metric, metadata);
    }

    public void dismissed(Message message) {
        if (store.getState().dismissed.contains(message.queueId)) return;
        api.track(store.getState().userId, message, "dismissed", new JSONObject());
        store.dispatch(state -> state.withDismissed(message));
        if (eventListener != null) eventListener.messageDismissed(new InAppMessage(message));
    }

    @Override
    public void onActivityStarted(Activity activity) {
        if (started++ == 0) store.dispatch(state -> state.withForeground(true));
    }

    @Override
    public void onActivityStopped(Activity activity) {
        if (--started == 0) store.dispatch(state -> state.withForeground(false));
    }

    @Override
    public void onActivityResumed(Activity activity) {
        if (activity instanceof GistModalActivity) return;
        resumed = activity;
        handler.post(this::showNextModal);
    }

    @Override
    public void onActivityPaused(Activity activity) {
        if (resumed == activity) resumed = null;
    }

    @Override
    public void onActivityCreated(Activity activity, Bundle savedInstanceState) {
    }

    @Override
    public void onActivitySaveInstanceState(Activity activity, Bundle outState) {
    }

    @Override
    public void onActivityDestroyed(Activity activity) {
    }
}
