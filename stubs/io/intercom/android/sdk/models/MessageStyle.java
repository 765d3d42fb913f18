package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's MessageStyle (the tree lacks it): a part's "message_style", chat when none. */
public enum MessageStyle {
    CHAT, POST, NOTE;

    public static MessageStyle from(String name) {
        for (MessageStyle style : values()) {
            if (style.name().equalsIgnoreCase(name)) return style;
        }
        return CHAT;
    }
}
