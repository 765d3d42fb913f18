package unnamed;

/**
 * Draws the survey's messages with its style.
 */
public final class MessageRenderer {
    public final ButtonStyle style;

    public MessageRenderer(ButtonStyle style) {
        this.style = style;
    }
}
