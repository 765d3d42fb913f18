package app.messages;

import com.uxcam.screenaction.log.LogMessage;

/**
 * {@link LogMessage} with a fixed text by its id. Only the crash-safe video writer's id is in the tree.
 */
public final class FixedLogMessage implements LogMessage {
    public final int messageId;

    public FixedLogMessage(int messageId) { this.messageId = messageId; }

    @Override
    public String build() {
        return messageId == 23 ? "Sample before the codec config, dropped" : "Log message " + messageId;
    }
}
