package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's ConversationStateSyncSettings (the tree lacks it): a() gives the defaults. */
public final class ConversationStateSyncSettings {
    public static final Companion Companion = new Companion();
    private static final ConversationStateSyncSettings DEFAULT = new ConversationStateSyncSettings();

    public static ConversationStateSyncSettings a() {
        return DEFAULT;
    }

    public static final class Companion {
    }
}
