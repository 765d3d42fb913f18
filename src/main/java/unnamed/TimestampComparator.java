/*
 * Orders objects by ascending timestamp, after casting each through
 * TimestampedCasts.asTimestamped.
 */
package unnamed;

import java.util.Comparator;

public final class TimestampComparator implements Comparator {
   @Override
   public final int compare(Object first, Object second) {
      // Long.compareTo avoids the overflow that subtracting two timestamps could cause.
      return Long.valueOf(TimestampedCasts.asTimestamped(first).getTimestamp()).compareTo(TimestampedCasts.asTimestamped(second).getTimestamp());
   }
}
