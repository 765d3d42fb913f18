package unnamed;

/** The workspace's messenger settings that the SDK's screens follow: the language they speak. */
public final class ConversationState {
    public final String localeTag;

    public ConversationState(String localeTag) {
        this.localeTag = localeTag;
    }
}
