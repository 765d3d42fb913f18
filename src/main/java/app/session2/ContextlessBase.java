package app.session2;

/**
 * {@link FullBox} subclass that passes no value to its parent.
 */
public abstract class ContextlessBase extends FullBox {
  protected ContextlessBase() {
    // Always passes null upward; subclasses have no way to supply a value.
    super(null);
  }
}
