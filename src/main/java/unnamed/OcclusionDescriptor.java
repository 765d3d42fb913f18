/*
 * Immutable value holding a mask style, blur radius, color and gesture flag, with value-based
 * equals, hashCode and toString.
 */
package unnamed;

import java.util.Objects;

import com.uxcam.internals.MaskStyle;

public final class OcclusionDescriptor {
   public final MaskStyle type;
   public final int blurRadius;
   public final int color;
   public final boolean withoutGesture;

   /**
    * Bit 2 of defaultsMask replaces blurRadius with 0 and bit 4 replaces color with 0; e.g. mask 6
    * zeroes both, while type and withoutGesture are always taken as given.
    */
   public OcclusionDescriptor(MaskStyle type, int blurRadius, int color, boolean withoutGesture, int defaultsMask) {
      // Throws NullPointerException when type is null.
      type.getClass();
      if ((defaultsMask & 2) != 0) {
         blurRadius = 0;
      }

      if ((defaultsMask & 4) != 0) {
         color = 0;
      }

      this.type = type;
      this.blurRadius = blurRadius;
      this.color = color;
      this.withoutGesture = withoutGesture;
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof OcclusionDescriptor)) {
         return false;
      } else {
         OcclusionDescriptor descriptor = (OcclusionDescriptor)other;
         if (this.type != descriptor.type) {
            return false;
         } else if (this.blurRadius != descriptor.blurRadius) {
            return false;
         } else if (this.color != descriptor.color) {
            return false;
         } else {
            return this.withoutGesture == descriptor.withoutGesture;
         }
      }
   }

   @Override
   public int hashCode() {
      // Combines the four fields with multiplier 31 in declaration order, the same fields equals
      // compares; Objects.hashCode on a boxed int yields the int itself.
      return Boolean.hashCode(this.withoutGesture) + ((((this.type.hashCode() * 31 + Objects.hashCode(this.blurRadius)) * 31) + Objects.hashCode(this.color)) * 31);
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder("OcclusionDescriptor(type=");
      builder.append(this.type);
      builder.append(", blurRadius=");
      builder.append(this.blurRadius);
      builder.append(", color=");
      builder.append(this.color);
      builder.append(", withoutGesture=");
      return builder.append(this.withoutGesture).append(')').toString();
   }
}
