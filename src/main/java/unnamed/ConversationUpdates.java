package unnamed;

import io.intercom.android.sdk.models.Conversation;

/** Joins a conversation the API answered with into the one a screen holds. */
public final class ConversationUpdates {
    private ConversationUpdates() {
    }

    /** The answer carries the whole conversation, so it takes the held one's place. */
    public static Conversation merge(Conversation update, Conversation held) {
        return update;
    }
}
