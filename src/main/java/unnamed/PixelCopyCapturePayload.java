/*
 * Value holder pairing a required result with an optional snapshot, compared and hashed by both
 * fields.
 */
package unnamed;

public final class PixelCopyCapturePayload {
    public final Logger4 result;
    /**
     * May be null; equals and hashCode allow that, whereas result is dereferenced directly and
     * must be non-null.
     */
    public final OcclusionBounds snapshot;

    public PixelCopyCapturePayload(Logger4 logger4, OcclusionBounds occlusionBounds) {
        this.result = logger4;
        this.snapshot = occlusionBounds;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof PixelCopyCapturePayload) {
            PixelCopyCapturePayload pixelCopyCapturePayload = (PixelCopyCapturePayload) obj;
            // result is compared with its own equals, and snapshot through StringUtils.areEqual,
            // which is used where either side may be null.
            if (this.result.equals(pixelCopyCapturePayload.result) && StringUtils.areEqual(this.snapshot, pixelCopyCapturePayload.snapshot)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Standard 31-based combination; e.g. a result hash of 2 and a snapshot hash of 5 give
        // 2*31+5 = 67, and a null snapshot adds 0.
        int hashCode = this.result.hashCode() * 31;
        OcclusionBounds occlusionBounds = this.snapshot;
        return hashCode + (occlusionBounds == null ? 0 : occlusionBounds.hashCode());
    }

    @Override
    public final String toString() {
        return "PixelCopyCapturePayload(result=" + this.result + ", snapshot=" + this.snapshot + ")";
    }
}
