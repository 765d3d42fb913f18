/*
 * Wraps an int code in a value type whose equality, hashing and text form depend only on that
 * code, and keeps a fixed list of eight instances.
 */
package unnamed;

import kotlin.collections.CollectionsKt;

import java.util.List;

public final class AwbMode {
   /**
    * The eight instances are in a set order, 0, 1, 6, 5, 2, 3, 8, 7, not in numeric order.
    */
   public static final List values;
   public final int value;

   static {
      values = CollectionsKt.listOf(new AwbMode[]{new AwbMode(0), new AwbMode(1), new AwbMode(6), new AwbMode(5), new AwbMode(2), new AwbMode(3), new AwbMode(8), new AwbMode(7)});
   }

   public AwbMode(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      boolean same;
      // Only another AwbMode with the same code is equal, so AwbMode(5) equals a new AwbMode(5)
      // but not AwbMode(6), and any non-AwbMode object gives false.
      if(other instanceof AwbMode) {
         int otherValue = ((AwbMode)other).value;
         byte result = 1;
         if(this.value == otherValue) {
            same = true;
         } else {
            same = false;
         }

         if(same) {
            return result != 0;
         }
      }

      return false;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.value);
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AwbMode(value=");
      builder.append(this.value);
      builder.append(')');
      return builder.toString();
   }
}
