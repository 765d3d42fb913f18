package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Settings for a disk queue (DiskEventQueue): where its files go, its limits, and how its items are
 * written, read back, sent and grouped.
 */
public final class DiskQueueConfig
{
    public final String storagePath;
    public final String itemLabel;
    public final Function1 maxQueueSize;
    public final Function1 flushIntervalSeconds;
    public final Function1 batchSize;
    public final Function1 flushAt;
    public final Function2 serializer;
    public final Function1 deserializer;
    public final Function1 sender;
    public final Function1 isRetryable;
    public final Function1 blockingAdd;
    public final Function1 describeItem;
    public final Function2 canGroup;
    public final Function1 keyOf;
    public final Long maxBatchBytes;
    public final Long maxTotalBytes;
    
    /**
     * Bits 0x1 to 0x400 of defaults are ignored, so the first eleven values are always stored
     * exactly as passed.
     */
    public DiskQueueConfig(final String storagePath, final String itemLabel, final Function1 maxQueueSize, final Function1 flushIntervalSeconds, final Function1 batchSize, final Function1 flushAt, final Function2 serializer, final Function1 deserializer, final Function1 sender, final Function1 isRetryable, final Function1 blockingAdd, final Function1 describeItem, final Function2 canGroup, final Function1 keyOf, final int defaults) {
        // The limits are 5 MiB per batch and 50 MiB on disk. They apply whenever their default bit
        // is clear, because no constructor argument can replace them.
        final Long fileSizeLimit = 5242880L;
        final Long totalSizeLimit = 52428800L;
        // Each bit of defaults selects the fallback for one trailing value.
        final Function1 resolvedFormatter = (defaults & 0x800) != 0x0 ? (Function1) String::valueOf : describeItem;
        final Function2 resolvedCanGroup = (defaults & 0x1000) != 0x0 ? null : canGroup;
        final Function1 resolvedKeyOf = (defaults & 0x2000) != 0x0 ? null : keyOf;
        final Long resolvedFileSizeLimit = (defaults & 0x4000) != 0x0 ? null : fileSizeLimit;
        final Long resolvedTotalSizeLimit = (defaults & 0x8000) != 0x0 ? null : totalSizeLimit;
        this.storagePath = storagePath;
        this.itemLabel = itemLabel;
        this.maxQueueSize = maxQueueSize;
        this.flushIntervalSeconds = flushIntervalSeconds;
        this.batchSize = batchSize;
        this.flushAt = flushAt;
        this.serializer = serializer;
        this.deserializer = deserializer;
        this.sender = sender;
        this.isRetryable = isRetryable;
        this.blockingAdd = blockingAdd;
        this.describeItem = resolvedFormatter;
        this.canGroup = resolvedCanGroup;
        this.keyOf = resolvedKeyOf;
        this.maxBatchBytes = resolvedFileSizeLimit;
        this.maxTotalBytes = resolvedTotalSizeLimit;
    }
}
