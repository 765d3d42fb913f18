package unnamed;

/**
 * Immutable pairing of a name with a long timestamp.
 */
public final class NamedTimestamp {
   public final String name;
   public final long timestamp;

   public NamedTimestamp(final String name, final long timestamp) {
      this.name = name;
      this.timestamp = timestamp;
   }
}
