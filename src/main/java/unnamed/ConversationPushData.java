/*
 * Value object carrying the data for one conversation push: author name, avatar, conversation id,
 * a Destination and a new-conversation flag. equals compares all five fields. hashCode and
 * toString also include a fixed isCurrentUser term that no field backs.
 */
package unnamed;

public final class ConversationPushData {

    public final String authorName;
    public final String avatarUrl;
    public final String conversationId;
    public final Destination messageData;
    public final boolean isNewConversation;

    public ConversationPushData(
            final String authorName,
            final String avatarUrl,
            final String conversationId,
            final Destination messageData,
            boolean isNewConversation) {
        this.authorName = authorName;
        this.avatarUrl = avatarUrl;
        this.conversationId = conversationId;
        this.messageData = messageData;
        this.isNewConversation = isNewConversation;
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof ConversationPushData)) return false;

        ConversationPushData otherData = (ConversationPushData) other;
        // Each field's equals is called on this instance's value. A null authorName, avatarUrl,
        // conversationId or messageData here therefore throws NullPointerException, and hashCode
        // throws for the same fields.
        return this.authorName.equals(otherData.authorName) &&
                this.avatarUrl.equals(otherData.avatarUrl) &&
                this.conversationId.equals(otherData.conversationId) &&
                this.messageData.equals(otherData.messageData) &&
                this.isNewConversation == otherData.isNewConversation;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain: each step multiplies the running value by 31 and
        // adds the next hash, following the same sequence as the toString fields.
        int result = this.authorName.hashCode();
        result = 31 * result + this.avatarUrl.hashCode();
        result = 31 * result + this.conversationId.hashCode();
        result = 31 * result + this.messageData.hashCode();
        // isCurrentUser is always false
        result = 31 * result + Boolean.hashCode(false);
        result = 31 * result + Boolean.hashCode(this.isNewConversation);
        return result;
    }

    @Override
    public final String toString() {
        // The isCurrentUser text is fixed and is never read from state.
        return "ConversationPushData(authorName=" + this.authorName +
                ", avatarUrl=" + this.avatarUrl +
                ", conversationId=" + this.conversationId +
                ", messageData=" + this.messageData +
                ", isCurrentUser=false" +
                ", isNewConversation=" + this.isNewConversation + ")";
    }
}
