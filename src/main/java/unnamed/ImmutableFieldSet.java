/*
 * Builder over a given message: getPrototype returns the inherited prototype field and clone
 * returns the inherited copy.
 */
package unnamed;

public final class ImmutableFieldSet extends MessageBuilderBase implements MessageSource {

  @Override
  public final MessageBase getPrototype() {
    return prototype;
  }

  @Override
  public final Object clone() {
    return copy();
  }

  public ImmutableFieldSet(MessageBase message) {
    super(message);
  }

}
