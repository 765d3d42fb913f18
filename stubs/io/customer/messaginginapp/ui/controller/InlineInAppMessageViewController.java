package io.customer.messaginginapp.ui.controller;

import app.contextmenu.functions.TwoArgFunction;
import app.contextmenu.functions.ZeroArgFunction;

import io.customer.messaginginapp.ModuleMessagingInApp;
import io.customer.messaginginapp.gist.data.model.Message;
import io.customer.messaginginapp.state.InAppMessagingState;
import io.customer.messaginginapp.ui.bridge.EngineWebViewDelegate;
import io.customer.messaginginapp.ui.bridge.InAppHostViewDelegate;
import io.customer.messaginginapp.ui.bridge.WrapperStateEvent;

import java.util.Objects;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

import unnamed.ChannelNotificationTask;
import unnamed.InlineMessageViewGetter;

/**
 * Stand-in for Customer.io's inline in-app message controller (outside code the tree lacks): it keeps
 * the message of its element (the state's first for it) in a web view of its host, through the tree's
 * callbacks: a state change ({@link ControllerStateCombiner} 1) whose message id changed (0) renders
 * on the host's thread ({@link ControllerStateCallback} 0; 1 on attach); a message is shown from a time
 * on ({@link #e}, then {@link #i}: its page loads) and ended ({@link #k}, then {@link #f}) by the tree's
 * ChannelNotificationTask; with none, {@link #j} hides the host. The page's reports go through
 * {@link ControllerActionCallback} (posted, then run only while the message still shows). The host's
 * listener hears each {@link WrapperStateEvent}.
 */
public class InlineInAppMessageViewController {
    public Message current;
    public long changedAtMs;
    public final ModuleMessagingInApp module;
    public final String elementId;
    public final InAppHostViewDelegate host;
    private final Function1<WrapperStateEvent, Unit> onState;
    private final TwoArgFunction onChange = new ControllerStateCombiner(this, 1);
    private final TwoArgFunction onIdChange = new ControllerStateCombiner(this, 0);
    private EngineWebViewDelegate engine;

    public InlineInAppMessageViewController(ModuleMessagingInApp module, String elementId, InAppHostViewDelegate host, Function1<WrapperStateEvent, Unit> onState) {
        this.module = module;
        this.elementId = elementId;
        this.host = host;
        this.onState = onState;
    }

    public void attach() {
        module.store.subscribe(onChange);
        host.post(new ControllerStateCallback(this, module.store.getState(), 1));
    }

    public void detach() {
        module.store.unsubscribe(onChange);
        if (current != null) new ChannelNotificationTask(this, System.currentTimeMillis(), current, new InlineMessageViewGetter(this, 1)).invoke();
    }

    private String idIn(InAppMessagingState state) {
        Message message = state.inlineFor(elementId);
        return message == null ? null : message.queueId;
    }

    public static Object onStateChanged(InlineInAppMessageViewController controller, InAppMessagingState old, InAppMessagingState now) {
        return controller.onIdChange.invoke(controller.idIn(old), controller.idIn(now));
    }

    public static Object onMessageIdChanged(InlineInAppMessageViewController controller, String oldId, String newId) {
        if (!Objects.equals(oldId, newId)) controller.host.post(new ControllerStateCallback(controller, controller.module.store.getState(), 0));
        return Unit.INSTANCE;
    }

    public static Object renderState(InlineInAppMessageViewController controller, InAppMessagingState state) {
        Message next = state.inlineFor(controller.elementId);
        Message shown = controller.current;
        long now = System.currentTimeMillis();
        if (shown != null && (next == null || !next.queueId.equals(shown.queueId))) {
            new ChannelNotificationTask(controller, now, shown, new InlineMessageViewGetter(controller, 1)).invoke();
        }
        if (next == null) return new InlineMessageViewGetter(controller, 2).invoke();
        if (controller.current == null) new ChannelNotificationTask(now, controller, next, new InlineMessageViewGetter(controller, 0)).invoke();
        return Unit.INSTANCE;
    }

    /** Renders again from nothing (the host was attached anew). */
    public static Object refreshState(InlineInAppMessageViewController controller, InAppMessagingState state) {
        if (controller.current != null) new ChannelNotificationTask(controller, System.currentTimeMillis(), controller.current, new InlineMessageViewGetter(controller, 1)).invoke();
        return renderState(controller, state);
    }

    public static Object e(long timestampMs, InlineInAppMessageViewController controller, Message message, Function0 callback) {
        controller.current = message;
        controller.changedAtMs = timestampMs;
        return callback.invoke();
    }

    public static Object k(long timestampMs, InlineInAppMessageViewController controller, Message message, Function0 callback) {
        if (controller.current == message) controller.current = null;
        controller.changedAtMs = timestampMs;
        return callback.invoke();
    }

    /** Shows the current message: a web view of the host loads its page. */
    public static Object i(InlineInAppMessageViewController controller) {
        Message message = controller.current;
        controller.onState.invoke(WrapperStateEvent.LoadingStarted);
        controller.host.setVisible(true);
        EngineWebViewDelegate engine = controller.host.createEngineWebViewInstance();
        controller.engine = engine;
        controller.host.addView(engine);
        ModuleMessagingInApp module = controller.module;
        engine.load(module.api.renderUrl(message), new EngineWebViewDelegate.Events() {
            @Override
            public void onPageFinished() {
                controller.onState.invoke(WrapperStateEvent.LoadingFinished);
            }

            @Override
            public void onShown() {
                report(() -> module.shown(message));
            }

            @Override
            public void onAction(String name, String value) {
                report(() -> module.action(message, name, value));
            }

            @Override
            public void onClose() {
                report(() -> module.dismissed(message));
            }

            private void report(Runnable what) {
                ZeroArgFunction whileShown = () -> {
                    if (controller.current == message) what.run();
                    return Unit.INSTANCE;
                };
                new ControllerActionCallback(controller, whileShown, 0).invoke();
            }
        });
        return Unit.INSTANCE;
    }

    /** Takes the ended message's web view off the host. */
    public static Object f(InlineInAppMessageViewController controller) {
        EngineWebViewDelegate engine = controller.engine;
        if (engine != null) {
            controller.engine = null;
            controller.host.removeView(engine);
            engine.release();
        }
        return Unit.INSTANCE;
    }

    /** No message for the element: the host hides. */
    public static Object j(InlineInAppMessageViewController controller) {
        controller.host.setVisible(false);
        controller.onState.invoke(WrapperStateEvent.NoMessageToDisplay);
        return Unit.INSTANCE;
    }

    public static Object postAction(InlineInAppMessageViewController controller, ZeroArgFunction action) {
        controller.host.post(new ControllerActionCallback(controller, action, 1));
        return Unit.INSTANCE;
    }

    public static Object runAction(InlineInAppMessageViewController controller, ZeroArgFunction action) {
        return controller.engine != null ? action.invoke() : Unit.INSTANCE;
    }
}
