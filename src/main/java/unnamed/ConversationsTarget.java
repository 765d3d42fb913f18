package unnamed;

/** Opens the messenger on the user's conversations. */
public final class ConversationsTarget {
    public static final ConversationsTarget INSTANCE = new ConversationsTarget();
}
