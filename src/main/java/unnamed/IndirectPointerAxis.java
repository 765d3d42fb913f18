/*
 * Wraps an int axis code with value equality: two instances match only on equal value, the hash is
 * the int's own hash, and value 2 prints as
 * IndirectPointerEventPrimaryDirectionalMotionAxis(value=2).
 */
package unnamed;

public final class IndirectPointerAxis {
   public final int value;


   public IndirectPointerAxis(int value) {
      this.value = value;
   }

   @Override
   public final boolean equals(Object other) {
      boolean result;
      if(other instanceof IndirectPointerAxis && this.value == ((IndirectPointerAxis)other).value) {
         result = true;
      } else {
         result = false;
      }

      return result;
   }

   @Override
   public final int hashCode() {
      return Integer.hashCode(this.value);
   }

   @Override
   public final String toString() {
      return new StringBuilder("IndirectPointerEventPrimaryDirectionalMotionAxis(value=").append(this.value).append(')').toString();
   }
}
