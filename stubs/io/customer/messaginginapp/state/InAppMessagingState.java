package io.customer.messaginginapp.state;

import io.customer.messaginginapp.gist.data.model.Message;

import java.util.Collections;
import java.util.HashSet;
import java.util.List;
import java.util.Objects;
import java.util.Set;

/**
 * Stand-in for Customer.io's in-app state (outside code the tree lacks), one immutable snapshot: who the
 * user is, whether the app is in the foreground, the polling interval the API asked for, the user's
 * queue as last fetched, the modal message showing, and the deliveries dismissed (not shown again).
 */
public final class InAppMessagingState {
    public final String userId;
    public final boolean foreground;
    public final long pollIntervalMs;
    public final List<Message> messages;
    public final Message modal;
    public final Set<String> dismissed;

    public InAppMessagingState(String userId, boolean foreground, long pollIntervalMs, List<Message> messages, Message modal, Set<String> dismissed) {
        this.userId = userId;
        this.foreground = foreground;
        this.pollIntervalMs = pollIntervalMs;
        this.messages = Collections.unmodifiableList(messages);
        this.modal = modal;
        this.dismissed = Collections.unmodifiableSet(dismissed);
    }

    public InAppMessagingState withUser(String user) {
        return Objects.equals(user, userId) ? this
            : new InAppMessagingState(user, foreground, pollIntervalMs, Collections.emptyList(), null, Collections.emptySet());
    }

    public InAppMessagingState withForeground(boolean value) {
        return new InAppMessagingState(userId, value, pollIntervalMs, messages, modal, dismissed);
    }

    public InAppMessagingState withQueue(List<Message> queue, long intervalMs) {
        return new InAppMessagingState(userId, foreground, intervalMs, queue, modal, dismissed);
    }

    public InAppMessagingState withModal(Message message) {
        return new InAppMessagingState(userId, foreground, pollIntervalMs, messages, message, dismissed);
    }

    public InAppMessagingState withDismissed(Message message) {
        Set<String> ids = new HashSet<>(dismissed);
        ids.add(message.queueId);
        Message stillShowing = modal != null && modal.queueId.equals(message.queueId) ? null : modal;
        return new InAppMessagingState(userId, foreground, pollIntervalMs, messages, stillShowing, ids);
    }

    /** The message that fills the element: the queue's first for it that is not dismissed. */
    public Message inlineFor(String elementId) {
        for (Message message : messages) {
            if (elementId.equals(message.elementId) && !dismissed.contains(message.queueId)) return message;
        }
        return null;
    }

    /** The modal to show next: the queue's first without an element, not dismissed, none showing. */
    public Message nextModal() {
        if (modal != null) return null;
        for (Message message : messages) {
            if (message.elementId == null && !dismissed.contains(message.queueId)) return message;
        }
        return null;
    }
}
