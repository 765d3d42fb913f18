package io.customer.messaginginapp.type;

import io.customer.messaginginapp.gist.data.model.Message;

/** Stand-in for Customer.io's in-app message as its event listener sees it (outside code): ids only. */
public final class InAppMessage {
    private final String messageId;
    private final String deliveryId;

    public InAppMessage(Message message) {
        this.messageId = message.messageId;
        this.deliveryId = message.deliveryId;
    }

    public String getMessageId() {
        return messageId;
    }

    public String getDeliveryId() {
        return deliveryId;
    }
}
