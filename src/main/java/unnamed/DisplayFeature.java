package unnamed;

/**
 * Immutable value describing a folding display feature by its bounds, type and state, with its
 * bounds checked on construction.
 */
public final class DisplayFeature {
   public final BoundsRect bounds;
   public final FoldingFeatureType type;
   public final FoldingFeatureState state;

   public DisplayFeature(BoundsRect bounds, FoldingFeatureType type, FoldingFeatureState state) {
      this.bounds = bounds;
      this.type = type;
      this.state = state;
      String message;
      // Rejected only when both width and height are zero; a 0-by-100 line still passes.
      if (bounds.getWidth() == 0 && bounds.getHeight() == 0) {
         message = "Bounds must be non zero";
         SdkLogMessage.failRequirement(message);
         // The throw null is reached only if the helper returns, and then raises
         // NullPointerException.
         throw null;
      } else if (bounds.left != 0 && bounds.top != 0) {
         message = "Bounding rectangle must start at the top or left window edge for folding features";
         SdkLogMessage.failRequirement(message);
         throw null;
      }
   }

   @Override
   public boolean equals(Object other) {
      if (this == other) {
         return true;
      }

      Class otherClass = other != null ? other.getClass() : null;
      // Compares exact classes rather than using instanceof, and a null other gives a null class
      // and so false.
      if (DisplayFeature.class.equals(otherClass)) {
         other.getClass();
         DisplayFeature feature = (DisplayFeature)other;
         if (this.bounds.equals(feature.bounds)) {
            if (this.type != feature.type) {
               return false;
            }

            return this.state == feature.state;
         }
      }

      return false;
   }

   @Override
   public int hashCode() {
      // Combines bounds, type and state with multiplier 31, the same fields equals compares.
      return this.state.hashCode() + (this.type.hashCode() + this.bounds.hashCode() * 31) * 31;
   }

   @Override
   public String toString() {
      StringBuilder builder = new StringBuilder(DisplayFeature.class.getSimpleName());
      builder.append(" { ");
      builder.append(this.bounds);
      builder.append(", type=");
      builder.append(this.type);
      builder.append(", state=");
      builder.append(this.state);
      builder.append(" }");
      return builder.toString();
   }
}
