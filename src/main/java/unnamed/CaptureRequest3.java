package unnamed;

import java.util.List;
import java.util.Map;

/**
 * A captured frame matched to its marker: the frame number read from it (requestId, 0 when none
 * was read), that number's snapshot and bands (markers), when the number was stamped (signalAtMs)
 * and its bands stored (capturedAtMs), the longest age the bands may have (maxAgeMs), how long a
 * number stays unique (ringMs, Long.MAX_VALUE: not yet repeated), when the frame was captured
 * (requestedAtMs), each WebView's last match time, and whether the marker was missed and the rect
 * fallback is allowed.
 */
public final class CaptureRequest3 {
    public final int requestId;
    public final OcclusionBounds snapshot;
    public final List markers;
    public final Long signalAtMs;
    public final Long capturedAtMs;
    public final long maxAgeMs;
    public final Long ringMs;
    public final Long requestedAtMs;
    public final Map lastMatchedAtMs;
    public final boolean markerMissed;
    public final boolean allowRectFallback;

    public CaptureRequest3(int requestId, OcclusionBounds snapshot, List markers, Long signalAtMs,
            Long capturedAtMs, long maxAgeMs, long ringMs, Long requestedAtMs, Map lastMatchedAtMs,
            boolean markerMissed, boolean allowRectFallback) {
        this.requestId = requestId;
        this.snapshot = snapshot;
        this.markers = markers;
        this.signalAtMs = signalAtMs;
        this.capturedAtMs = capturedAtMs;
        this.maxAgeMs = maxAgeMs;
        this.ringMs = ringMs;
        this.requestedAtMs = requestedAtMs;
        this.lastMatchedAtMs = lastMatchedAtMs;
        this.markerMissed = markerMissed;
        this.allowRectFallback = allowRectFallback;
    }

    /**
     * Bits of defaults give the defaults: 0x100 no match times, 0x200 not missed, 0x400 no rect
     * fallback (the frame fails closed).
     */
    public CaptureRequest3(int requestId, OcclusionBounds snapshot, List markers, Long signalAtMs,
            Long capturedAtMs, long maxAgeMs, long ringMs, Long requestedAtMs, Map lastMatchedAtMs,
            boolean markerMissed, int defaults) {
        this(requestId, snapshot, markers, signalAtMs, capturedAtMs, maxAgeMs, ringMs, requestedAtMs,
                (defaults & 0x100) != 0 ? null : lastMatchedAtMs, (defaults & 0x200) == 0 && markerMissed, false);
    }
}
