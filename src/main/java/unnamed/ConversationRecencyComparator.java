package unnamed;

import io.intercom.android.sdk.models.Conversation;

import java.util.Comparator;

/** Orders conversations (kind 13) by their last part, the latest first. */
public final class ConversationRecencyComparator implements Comparator<Object> {
    public final int kind;

    public ConversationRecencyComparator(int kind) {
        this.kind = kind;
    }

    @Override
    public int compare(Object first, Object second) {
        return Long.compare(((Conversation) second).s().f, ((Conversation) first).s().f);
    }
}
