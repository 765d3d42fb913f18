/*
 * Wraps a BooleanArrayWrapper and answers flag queries by reading its bit set at the given
 * indices. Equality and hashing both follow the wrapped flags.
 */
package unnamed;

public final class EventFlags {
   public final BooleanArrayWrapper flags;

   public EventFlags(BooleanArrayWrapper flags) {
      this.flags = flags;
   }

   /**
    * Returns at the first set index. An empty argument list returns false.
    */
   public final boolean anyFlagSet(int... events) {
      for (int event : events) {
         if (this.flags.bits.get(event)) {
            return true;
         }
      }
      return false;
   }

   @Override
   public final boolean equals(Object other) {
      if (this == other) {
         return true;
      } else if (!(other instanceof EventFlags)) {
         return false;
      } else {
         return this.flags.equals(((EventFlags) other).flags);
      }
   }

   @Override
   public final int hashCode() {
      return this.flags.bits.hashCode();
   }
}
