package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's OpenMessengerResponse (the tree lacks it): the last answer to opening the messenger. */
public final class OpenMessengerResponse {
    /** The new conversation card's data, when the answer has one. */
    public NewConversationData newConversationData;

    public NewConversationData d() {
        return newConversationData;
    }

    public static final class NewConversationData {
        public Object newConversation;

        public Object a() {
            return newConversation;
        }
    }
}
