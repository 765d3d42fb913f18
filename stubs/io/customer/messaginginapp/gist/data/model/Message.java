package io.customer.messaginginapp.gist.data.model;

import org.json.JSONObject;

/**
 * Stand-in for Customer.io's in-app message (outside code the tree lacks): one message of the user's
 * queue as the in-app API lists it: its id, its delivery (queue entry), and the element of the app's
 * screen that it fills (inline) or none (a modal).
 */
public final class Message {
    public final String messageId;
    public final String queueId;
    public final String deliveryId;
    public final String elementId;

    public Message(String messageId) {
        this(messageId, messageId, null, null);
    }

    public Message(String messageId, String queueId, String deliveryId, String elementId) {
        this.messageId = messageId;
        this.queueId = queueId;
        this.deliveryId = deliveryId;
        this.elementId = elementId;
    }

    /** {"messageId", "queueId", ["deliveryId"], ["elementId"]}: a message of the API's queue. */
    public static Message fromJson(JSONObject json) {
        return new Message(json.optString("messageId"), json.optString("queueId", json.optString("messageId")),
            json.optString("deliveryId", null), json.optString("elementId", null));
    }

    @Override
    public String toString() {
        return messageId + (elementId != null ? " (inline " + elementId + ")" : " (modal)");
    }
}
