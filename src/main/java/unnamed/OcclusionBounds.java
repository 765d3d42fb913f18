package unnamed;

import java.util.List;

/**
 * The occlusion snapshot of one frame number: its bands and when it was captured.
 */
public final class OcclusionBounds {
    public final List bands;
    public final long capturedAtMs;

    public OcclusionBounds(List bands, long capturedAtMs) {
        this.bands = bands;
        this.capturedAtMs = capturedAtMs;
    }
}
