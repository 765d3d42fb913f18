/*
 * Wraps a platform WindowInsets and lazily builds its stable insets from the four platform stable
 * inset values. The result is cached in a field that the copy constructor carries over and
 * setStableInsets can overwrite. The consume methods ask the platform object for consumed insets
 * and wrap them with null as the second argument.
 */
package unnamed;

import android.view.WindowInsets;

public class CachedStableInsetsImpl extends WindowInsetsImpl {
   public Insets stableInsets;

   public CachedStableInsetsImpl(WindowInsetsCompat consumed, CachedStableInsetsImpl other) {
      super(consumed, other);
      this.stableInsets = null;
      this.stableInsets = other.stableInsets;
   }

   public CachedStableInsetsImpl(WindowInsetsCompat host, WindowInsets insets) {
      super(host, insets);
      this.stableInsets = null;
   }

   @Override
   public WindowInsetsCompat consumeStableInsets() {
      return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeStableInsets(), null);
   }

   @Override
   public WindowInsetsCompat consumeSystemWindowInsets() {
      return WindowInsetsCompat.toWindowInsetsCompat(this.platformInsets.consumeSystemWindowInsets(), null);
   }

   @Override
   public final Insets getStableInsets() {
      // Null means the value is not yet computed. The first call fills the cache, and later calls
      // return the same object until setStableInsets replaces it.
      if (this.stableInsets == null) {
         WindowInsets insets = this.platformInsets;
         this.stableInsets = Insets.of(insets.getStableInsetLeft(), insets.getStableInsetTop(), insets.getStableInsetRight(), insets.getStableInsetBottom());
      }

      return this.stableInsets;
   }

   @Override
   public boolean isConsumed() {
      return this.platformInsets.isConsumed();
   }

   @Override
   public void setStableInsets(Insets stableInsets) {
      this.stableInsets = stableInsets;
   }
}
