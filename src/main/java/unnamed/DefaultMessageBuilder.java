/*
 * Concrete MessageBuilder that only forwards its MessageSource to the superclass constructor.
 */
package unnamed;

public final class DefaultMessageBuilder extends MessageBuilder {
    public DefaultMessageBuilder(MessageSource source) {
        super(source);
    }
}
