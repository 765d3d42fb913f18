/*
 * An abstract Binding whose subclasses must supply both a BindingConfig and a BindingSource.
 */
package unnamed;

public abstract class ProviderBinding implements Binding {
   public abstract BindingConfig getConfig();

   public abstract BindingSource getSource();
}
