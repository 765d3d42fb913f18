/*
 * Compose modifier node that holds a delegate and reports one shared key object.
 */
package unnamed;

import androidx.compose.ui.Modifier;

public final class DelegatingModifierNode extends Modifier.Node implements KeySupplier {
   /**
    * Every instance returns this same key from supply.
    */
   public static final DoubleAdapter KEY = new DoubleAdapter(22);
   public final ModifierDelegate delegate;

   public DelegatingModifierNode(ModifierDelegate delegate) {
      this.delegate = delegate;
   }

   @Override
   public final Object supply() {
      return KEY;
   }
}
