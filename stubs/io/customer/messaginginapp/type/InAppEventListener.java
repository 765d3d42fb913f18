package io.customer.messaginginapp.type;

/** Stand-in for Customer.io's in-app event listener (outside code): what the app hears of its messages. */
public interface InAppEventListener {
    void messageShown(InAppMessage message);

    void messageDismissed(InAppMessage message);

    void messageActionTaken(InAppMessage message, String actionValue, String actionName);

    void errorWithMessage(InAppMessage message);
}
