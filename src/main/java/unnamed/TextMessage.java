/*
 * Serializable destination holding a single message string, with value equality on it and a
 * Text(message=...) string form. One constructor serves deserialization with a presence mask; the
 * other serves direct creation.
 */
package unnamed;

@SerializableModel
public final class TextMessage implements Destination {
    public static final TextMessageCompanion Companion = new TextMessageCompanion();
    public final String message;

    public TextMessage(int seen, String message) {
        // Bit 0 of seen marks message as present. For example, seen 0 gives 0 & 1 = 0 and raises
        // the missing-field error, while seen 1 stores the message.
        if (1 != (seen & 1)) {
            OptionKeyMapper.throwMissingFields(seen, 1, TextMessageSerializer.INSTANCE.getDescriptor());
            throw null;
        } else {
            this.message = message;
        }
    }

    @Override
    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof TextMessage)) {
            return false;
        }
        TextMessage textMessage = (TextMessage) obj;
        return StringUtils.areEqual(this.message, textMessage.message);
    }

    @Override
    public int hashCode() {
        return this.message.hashCode();
    }

    @Override
    public String toString() {
        return StringAppender.appendClosing(new StringBuilder("Text(message="), this.message, ')');
    }

    public TextMessage(String message) {
        // Null-checks message before storing it.
        message.getClass();
        this.message = message;
    }
}
