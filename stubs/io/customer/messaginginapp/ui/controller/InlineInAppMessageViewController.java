package io.customer.messaginginapp.ui.controller;

import io.customer.messaginginapp.gist.data.model.Message;

import kotlin.jvm.functions.Function0;

/**
 * Stand-in for Customer.io's inline in-app message controller (outside code the tree lacks), with
 * only the two members that the tree's ChannelNotificationTask runs: e shows a message from a time
 * on, k ends it; each then runs the caller's callback and gives its result.
 */
public class InlineInAppMessageViewController {
    public Message current;
    public long changedAtMs;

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
}
