package io.intercom.android.sdk;

/** Stand-in for the Intercom SDK's listener of the user's unread conversation count. */
public interface UnreadConversationCountListener {
    void onCountUpdate(int conversationCount);
}
