package io.intercom.android.sdk.m5.push;

/** Stand-in for the Intercom SDK's notification channels; each name is its Android channel id. */
public enum NotificationChannel {
    CHAT_REPLIES_CHANNEL("intercom_chat_replies_channel"),
    NEW_CHATS_CHANNEL("intercom_new_chats_channel"),
    ACTIONS_CHANNEL("intercom_actions_channel");

    private final String channelName;

    NotificationChannel(String channelName) {
        this.channelName = channelName;
    }

    public String getChannelName() {
        return channelName;
    }
}
