package unnamed;

import kotlin.jvm.functions.Function1;
import kotlin.jvm.functions.Function2;

/**
 * Settings for a file list. It holds callbacks for selection, upload progress, removal and
 * renaming, plus optional size limits.
 */
public final class StorageConfig2
{
    public final String key;
    public final String label;
    public final Function1 onSelect;
    public final Function1 onRemove;
    public final Function1 onRetry;
    public final Function1 onOpen;
    public final Function2 onMove;
    public final Function1 onUploadStarted;
    public final Function1 onUploadSucceeded;
    public final Function1 onUploadFailed;
    public final Function1 onCancel;
    public final Function1 nameFormatter;
    public final Function2 onRename;
    public final Function1 onLimitExceeded;
    public final Long maxFileSizeBytes;
    public final Long maxTotalSizeBytes;
    
    /**
     * Bits 0x1 to 0x400 of defaults are ignored, so the first eleven values are always stored
     * exactly as passed.
     */
    public StorageConfig2(final String key, final String label, final Function1 onSelect, final Function1 onRemove, final Function1 onRetry, final Function1 onOpen, final Function2 onMove, final Function1 onUploadStarted, final Function1 onUploadSucceeded, final Function1 onUploadFailed, final Function1 onCancel, final Function1 nameFormatter, final PairCallback onRename, final Function1 onLimitExceeded, final int defaults) {
        // The limits are 5 MiB per file and 50 MiB in total. They apply whenever their default bit
        // is clear, because no constructor argument can replace them.
        final Long fileSizeLimit = 5242880L;
        final Long totalSizeLimit = 52428800L;
        // Each bit of defaults selects the fallback for one trailing value.
        final Function1 resolvedFormatter = (defaults & 0x800) != 0x0 ? new DefaultValueFunction(1) : nameFormatter;
        final PairCallback resolvedOnRename = (defaults & 0x1000) != 0x0 ? null : onRename;
        final Function1 resolvedOnLimitExceeded = (defaults & 0x2000) != 0x0 ? null : onLimitExceeded;
        final Long resolvedFileSizeLimit = (defaults & 0x4000) != 0x0 ? null : fileSizeLimit;
        final Long resolvedTotalSizeLimit = (defaults & 0x8000) != 0x0 ? null : totalSizeLimit;
        this.key = key;
        this.label = label;
        this.onSelect = onSelect;
        this.onRemove = onRemove;
        this.onRetry = onRetry;
        this.onOpen = onOpen;
        this.onMove = onMove;
        this.onUploadStarted = onUploadStarted;
        this.onUploadSucceeded = onUploadSucceeded;
        this.onUploadFailed = onUploadFailed;
        this.onCancel = onCancel;
        this.nameFormatter = resolvedFormatter;
        this.onRename = resolvedOnRename;
        this.onLimitExceeded = resolvedOnLimitExceeded;
        this.maxFileSizeBytes = resolvedFileSizeLimit;
        this.maxTotalSizeBytes = resolvedTotalSizeLimit;
    }
}
