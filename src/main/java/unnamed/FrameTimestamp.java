package unnamed;

/**
 * A {@link ClaimState} carrying a single long value.
 */
public final class FrameTimestamp extends ClaimState {
    public final long timestamp;

    /**
     * The value is stored unchanged and cannot be reassigned afterwards.
     */
    public FrameTimestamp(long timestampValue) {
        this.timestamp = timestampValue;
    }
}
