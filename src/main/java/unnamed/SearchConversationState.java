/*
 * Inbox event for a conversation search that is always enabled and carries one label. Equality,
 * hashing and the string form depend only on that label.
 */
package unnamed;

public final class SearchConversationState extends InboxEvent {
    public final ConversationLabelValue label;

    public SearchConversationState(ConversationLabelValue conversationLabelValue) {
        this.label = conversationLabelValue;
    }

    @Override
    public final boolean isEnabled() {
        return true;
    }

    @Override
    public final ConversationLabel getLabel() {
        return this.label;
    }

    @Override
    public final boolean equals(Object object) {
        if (this == object) {
            return true;
        }
        if (object instanceof SearchConversationState) {
            object = (SearchConversationState)object;
            if (this.label.equals(((SearchConversationState)object).label)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // The constant enabled term adds 31 times Boolean.hashCode(true), so this hash differs
        // from the label's own hash.
        return this.label.hashCode() + Boolean.hashCode(true) * 31;
    }

    @Override
    public final String toString() {
        return "SearchConversation(enabled=true, label=" + this.label + ")";
    }
}
