/*
 * Holds an absolute System.nanoTime deadline, or an infinite flag, and reports the nanoseconds
 * left.
 */
package unnamed;

public final class Deadline {
   public static final Deadline NOT_SET = new Deadline(-9223372036854775807L, false);
   public long deadlineNanos;
   public boolean infinite;


   public Deadline() {}

   public Deadline(long deadlineNanos, boolean infinite) {
      this.deadlineNanos = deadlineNanos;
      this.infinite = infinite;
   }

   public long remainingNanos() {
      long remaining;
      if(this.infinite) {
         remaining = Long.MAX_VALUE;
      } else {
         // Clamped at zero: a deadline 5,000 ns ahead gives 5,000, one already past gives 0.
         remaining = Math.max(0L, this.deadlineNanos - System.nanoTime());
      }

      return remaining;
   }
}
