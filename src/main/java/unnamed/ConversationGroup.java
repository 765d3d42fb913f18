package unnamed;

import java.util.List;

/** The messages of one conversation shown in one notification, under a title. */
public final class ConversationGroup {
    public final String conversationId;
    public final String title;
    public final List parts;

    public ConversationGroup(String conversationId, String title, List parts) {
        this.conversationId = conversationId;
        this.title = title;
        this.parts = parts;
    }

    /** The group with another title and parts; mask 1 keeps the conversation id. */
    public static ConversationGroup copy(ConversationGroup group, String title, List parts, int mask) {
        return new ConversationGroup(group.conversationId, title, parts);
    }
}
