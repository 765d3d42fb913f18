package unnamed;

/** Turns a conversation push into the part a notification shows. */
public final class NotificationPartFactory {
    public static NotificationPart createPart(ConversationPushData push, long timestampMs) {
        NotificationPerson author = new NotificationPerson();
        author.id = push.authorName;
        author.name = push.authorName;
        author.key = push.authorName;
        author.uri = push.avatarUrl.isEmpty() ? null : push.avatarUrl;
        // a new conversation's first message starts the group over
        return new NotificationPart(push.messageData.text, timestampMs, author, null, push.isNewConversation);
    }
}
