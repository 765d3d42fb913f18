/*
 * Builder bound to a LiteMessage, which it passes straight to AbstractMessageBuilder.
 */
package unnamed;

public final class MessageBuilder2 extends AbstractMessageBuilder {

    public MessageBuilder2(LiteMessage message) {
        super(message);
    }
}
