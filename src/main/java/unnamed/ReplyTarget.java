/*
 * Holds what opening the messenger on one conversation needs: the conversation, its starting
 * message, whether the keyboard opens, the last participant and the source. The constructor keeps
 * five of its six arguments.
 */
package unnamed;

/** Opens the messenger on one conversation. */
public final class ReplyTarget {
    public final String conversationId;
    public final String initialMessage;
    public final boolean openKeyboard;
    public final String lastParticipant;
    public final String source;

    public ReplyTarget(String conversationId, String initialMessage, boolean openKeyboard, String lastParticipant, String source, int defaults) {
        this.conversationId = conversationId;
        this.initialMessage = initialMessage;
        this.openKeyboard = openKeyboard;
        this.lastParticipant = lastParticipant;
        this.source = source;
    }
}
