/*
 * Concrete MessageBuilder that adds nothing and only passes the template to the base constructor.
 */
package unnamed;

public final class MessageBuilderImpl extends MessageBuilder {
   public MessageBuilderImpl(MessageTemplate template) {
      super(template);
   }
}
