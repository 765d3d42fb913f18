/*
 * Holds immutable limits for an event store, with value equality, hashing and a readable string.
 * DEFAULT sets a load batch of 200 and a 10000 ms timeout for entering the critical section. It
 * also allows 81920 bytes (80 KiB) per row blob and 10485760 bytes (10 MiB) of storage, with a
 * clean-up age of 604800000 ms (7 days).
 */
package unnamed;

public final class EventStoreConfig
{
    public static final EventStoreConfig DEFAULT;
    public final long eventCleanUpAge;
    public final int loadBatchSize;
    public final int maxBlobByteSizePerRow;
    public final long maxStorageSizeInBytes;
    public final int criticalSectionEnterTimeoutMs;
    
    static {
        DEFAULT = new EventStoreConfig(200, 10000, 81920, 10485760L, 604800000L);
    }
    
    /**
     * Parameter order differs from field order: batch size, timeout, blob limit, storage limit,
     * then clean-up age, and callers must pass arguments in this order.
     */
    public EventStoreConfig(final int loadBatchSize, final int criticalSectionEnterTimeoutMs, final int maxBlobByteSizePerRow, final long maxStorageSizeInBytes, final long eventCleanUpAge) {
        this.maxStorageSizeInBytes = maxStorageSizeInBytes;
        this.loadBatchSize = loadBatchSize;
        this.criticalSectionEnterTimeoutMs = criticalSectionEnterTimeoutMs;
        this.eventCleanUpAge = eventCleanUpAge;
        this.maxBlobByteSizePerRow = maxBlobByteSizePerRow;
    }
    
    @Override
    public final boolean equals(final Object o) {
        if (o == this) {
            return true;
        }
        if (o instanceof EventStoreConfig) {
            final EventStoreConfig eventStoreConfig = (EventStoreConfig)o;
            if (this.maxStorageSizeInBytes == eventStoreConfig.maxStorageSizeInBytes && this.loadBatchSize == eventStoreConfig.loadBatchSize && this.criticalSectionEnterTimeoutMs == eventStoreConfig.criticalSectionEnterTimeoutMs && this.eventCleanUpAge == eventStoreConfig.eventCleanUpAge && this.maxBlobByteSizePerRow == eventStoreConfig.maxBlobByteSizePerRow) {
                return true;
            }
        }
        return false;
    }
    
    @Override
    public final int hashCode() {
        final long maxStorageSizeInBytes = this.maxStorageSizeInBytes;
        final int loadBatchSize = this.loadBatchSize;
        final int criticalSectionEnterTimeoutMs = this.criticalSectionEnterTimeoutMs;
        final long eventCleanUpAge = this.eventCleanUpAge;
        // The hash starts from 1000003 (0xF4243) and folds each long into an int by xoring its two
        // halves. It alternates xor and multiplication by 1000003 over the fields in the order
        // equals compares them, and xors the blob limit last.
        return ((int)(eventCleanUpAge >>> 32 ^ eventCleanUpAge) ^ ((criticalSectionEnterTimeoutMs ^ (loadBatchSize ^ ((int)(maxStorageSizeInBytes ^ maxStorageSizeInBytes >>> 32) ^ 0xF4243) * 1000003) * 1000003) * 1000003) * 1000003) ^ this.maxBlobByteSizePerRow;
    }
    
    @Override
    public final String toString() {
        final StringBuilder sb = new StringBuilder("EventStoreConfig{maxStorageSizeInBytes=");
        sb.append(this.maxStorageSizeInBytes);
        sb.append(", loadBatchSize=");
        sb.append(this.loadBatchSize);
        sb.append(", criticalSectionEnterTimeoutMs=");
        sb.append(this.criticalSectionEnterTimeoutMs);
        sb.append(", eventCleanUpAge=");
        sb.append(this.eventCleanUpAge);
        sb.append(", maxBlobByteSizePerRow=");
        return sb.append(this.maxBlobByteSizePerRow).append("}").toString();
    }
}
