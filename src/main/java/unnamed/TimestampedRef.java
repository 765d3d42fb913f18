/*
 * An immutable holder that pairs a source reference and index with a long timestamp.
 */
package unnamed;

public final class TimestampedRef {
   public final SourceRef source;
   public final int index;
   public final long timestamp;

   public TimestampedRef(SourceRef source, int index, long timestamp) {
      this.source = source;
      this.index = index;
      this.timestamp = timestamp;
   }
}
