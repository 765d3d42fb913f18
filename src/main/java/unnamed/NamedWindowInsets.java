/*
 * Holds one inset type as observable state: insets starts at Insets.NONE and visible at true, and
 * update refreshes both from a WindowInsetsCompat. The four edge getters read the current insets
 * and ignore density and layout direction. Identity rests on type alone, so equals and hashCode
 * ignore the name and the current values.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

public final class NamedWindowInsets implements Insets2 {
   public final AnimatedValue insets;
   public final int type;
   public final String name;
   public final AnimatedValue visible;

   public NamedWindowInsets(int type, String name) {
      this.type = type;
      this.name = name;
      this.insets = AnimationUtils2.mutableStateOf(Insets.NONE);
      this.visible = AnimationUtils2.mutableStateOf(true);
   }

   @Override
   public final int getTop(Density density) {
      return this.getInsets().top;
   }

   @Override
   public final int getLeft(Density density, LayoutDirection direction) {
      return this.getInsets().left;
   }

   @Override
   public final int getBottom(Density density) {
      return this.getInsets().bottom;
   }

   @Override
   public final int getRight(Density density, LayoutDirection direction) {
      return this.getInsets().right;
   }

   public final Insets getInsets() {
      return (Insets)this.insets.getValue();
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else {
         // Two objects with the same type are equal even when their names differ.
         return other instanceof NamedWindowInsets && this.type == ((NamedWindowInsets)other).type;
      }
   }

   public final void setVisible(boolean visible) {
      this.visible.setValue(visible);
   }

   // A zero mask updates unconditionally; otherwise only when it overlaps this inset type
   public final void update(WindowInsetsCompat insetsCompat, int type) {
      // Example: with this.type 6, mask 2 shares a bit, so the insets and visibility refresh; mask
      // 8 shares none and leaves both as they are.
      if (type == 0 || (type & this.type) != 0) {
         Insets current = insetsCompat.impl.getInsets(this.type);
         this.insets.setValue(current);
         this.setVisible(insetsCompat.impl.isVisible(this.type));
      }

   }

   @Override
   public final int hashCode() {
      return this.type;
   }

   @Override
   public final String toString() {
      // Produces name(left, top, right, bottom), reading the state once for each edge.
      StringBuilder builder = (new StringBuilder(this.name)).append('(');
      builder = builder.append(this.getInsets().left);
      builder = builder.append(", ");
      builder = builder.append(this.getInsets().top);
      builder = builder.append(", ");
      builder = builder.append(this.getInsets().right);
      builder = builder.append(", ");
      return StringBuilderUtils.appendAndBuild(builder, this.getInsets().bottom, ')');
   }
}
