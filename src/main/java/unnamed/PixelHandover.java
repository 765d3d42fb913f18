/*
 * Immutable record of one request's timing: an id, start and end times, a document epoch, a ready
 * time and two flags. copy builds a changed instance, taking end time, proof flag and ready time
 * either from its arguments or from the original according to mask bits. equals, hashCode and
 * toString all cover the same seven fields.
 */
package unnamed;

public final class PixelHandover {
    public final long requestId;
    public final long startedAtMs;
    public final long endedAtMs;
    public final long documentEpoch;
    public final boolean proofRequested;
    public final long readyAtMs;
    public final boolean paintReported;

    /**
     * Argument order puts readyAtMs before proofRequested, unlike the field order; copy and the
     * short constructor both call it in this order.
     */
    public PixelHandover(long requestId, long startedAtMs, long endedAtMs, long documentEpoch, long readyAtMs,
            boolean proofRequested, boolean paintReported) {
        this.requestId = requestId;
        this.startedAtMs = startedAtMs;
        this.endedAtMs = endedAtMs;
        this.documentEpoch = documentEpoch;
        this.proofRequested = proofRequested;
        this.readyAtMs = readyAtMs;
        this.paintReported = paintReported;
    }

    // Each set bit in mask keeps the handover's own value; paintReported becomes true unless bit 0x40 is set.
    public static PixelHandover copy(PixelHandover handover, long endedAtMs, boolean proofRequested, long readyAtMs,
            int mask) {
        // requestId, startedAtMs and documentEpoch are always carried over; mask bits 0x1, 0x2 and
        // 0x8 are never read.
        long requestId = handover.requestId;
        long startedAtMs = handover.startedAtMs;
        // Example: mask 0x44 keeps the original endedAtMs and paintReported but takes the given
        // proofRequested and readyAtMs; mask 0 takes all three arguments and sets paintReported to
        // true.
        long newEndedAtMs = (mask & 4) != 0 ? handover.endedAtMs : endedAtMs;
        long documentEpoch = handover.documentEpoch;
        boolean newProofRequested = (mask & 0x10) != 0 ? handover.proofRequested : proofRequested;
        long newReadyAtMs = (mask & 0x20) != 0 ? handover.readyAtMs : readyAtMs;
        boolean newPaintReported = (mask & 0x40) != 0 ? handover.paintReported : true;
        return new PixelHandover(requestId, startedAtMs, newEndedAtMs, documentEpoch, newReadyAtMs, newProofRequested,
                newPaintReported);
    }

    @Override
    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof PixelHandover)) {
            return false;
        }
        PixelHandover other = (PixelHandover) o;
        if (requestId != other.requestId) {
            return false;
        }
        if (startedAtMs != other.startedAtMs) {
            return false;
        }
        if (endedAtMs != other.endedAtMs) {
            return false;
        }
        if (documentEpoch != other.documentEpoch) {
            return false;
        }
        if (proofRequested != other.proofRequested) {
            return false;
        }
        if (readyAtMs != other.readyAtMs) {
            return false;
        }
        return paintReported == other.paintReported;
    }

    @Override
    public final int hashCode() {
        // Folds the fields with multiplier 31 in declaration order, so instances equal under
        // equals always share a hash.
        int result = Long.hashCode(requestId);
        result = result * 31 + Long.hashCode(startedAtMs);
        result = result * 31 + Long.hashCode(endedAtMs);
        result = result * 31 + Long.hashCode(documentEpoch);
        result = result * 31 + Boolean.hashCode(proofRequested);
        // The final multiply comes before paintReported is added, so it is the last term of the
        // same fold.
        result = (result * 31 + Long.hashCode(readyAtMs)) * 31;
        return Boolean.hashCode(paintReported) + result;
    }

    @Override
    public final String toString() {
        return new StringBuilder("PixelHandover(requestId=").append(requestId)
                .append(", startedAtMs=").append(startedAtMs).append(", endedAtMs=").append(endedAtMs)
                .append(", documentEpoch=").append(documentEpoch).append(", proofRequested=").append(proofRequested)
                .append(", readyAtMs=").append(readyAtMs).append(", paintReported=").append(paintReported).append(')').toString();
    }

    /**
     * Short form that starts with endedAtMs and readyAtMs at 0 and proofRequested false.
     */
    public PixelHandover(boolean paintReported, long requestId, long startedAtMs, long documentEpoch) {
        this(requestId, startedAtMs, 0L, documentEpoch, 0L, false, paintReported);
    }
}
