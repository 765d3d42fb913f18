/*
 * Pairs a CameraConnector with a packed startSize long, and gives the pair value equality, a
 * matching hash and a readable string form; startSize is not final and can be reassigned after
 * construction.
 */
package unnamed;

public final class AnimData {
   public final CameraConnector anim;
   public long startSize;

   public AnimData(CameraConnector anim, long startSize) {
      this.anim = anim;
      this.startSize = startSize;
   }

   @Override
   public final boolean equals(Object other) {
      if (this != other) {
         if (other instanceof AnimData) {
            AnimData data = (AnimData) other;
            // The connector is compared by reference rather than with equals, so two records match
            // only when they share the same connector instance.
            if (this.anim != data.anim) {
               return false;
            }
            if (PackedId.areEqual(this.startSize, data.startSize)) {
               return true;
            }
         }
         return false;
      }
      return true;
   }

   @Override
   public final int hashCode() {
      int result = this.anim.hashCode() * 31;
      return Long.hashCode(this.startSize) + result;
   }

   @Override
   public final String toString() {
      StringBuilder builder = new StringBuilder();
      builder.append("AnimData(anim=");
      builder.append(this.anim);
      builder.append(", startSize=");
      // The size is printed through PackedId.formatPacked rather than as the raw long.
      builder.append(PackedId.formatPacked(this.startSize));
      builder.append(")");
      return builder.toString();
   }
}
