package io.customer.messaginginapp.gist.data.model;

/** Stand-in for Customer.io's in-app message (outside code the tree lacks): its id. */
public final class Message {
    public final String messageId;

    public Message(String messageId) {
        this.messageId = messageId;
    }
}
