/*
 * Converts between playback time and segment numbers for a segmented media representation.
 * Segments come either from an explicit list of TimelineEntry items or from one fixed duration in
 * timescale units. The inherited startTime acts as the units-per-second divisor, and endTime is
 * subtracted from explicit entry starts. Subclasses supply the segment count, where -1 means
 * unbounded, and segment URLs. The live-window methods combine these conversions with wall-clock
 * offsets.
 */
package unnamed;

import java.math.RoundingMode;
import java.util.List;

public abstract class SegmentIndex extends TimedSource {

    public final long firstSegmentNum;
    public final long segmentDurationUnits;
    public final List segments;
    public final long segmentOffset;
    public final long timeShift;
    public final long availabilityOffset;

    public SegmentIndex(UriRange baseUrl, long eTimescale, long presentationTimeOffset, long firstSegmentNum, long segmentDurationUnits, List segments, long segmentOffset, long timeShift, long availabilityOffset) {
        super(baseUrl, eTimescale, presentationTimeOffset);
        this.firstSegmentNum = firstSegmentNum;
        this.segmentDurationUnits = segmentDurationUnits;
        this.segments = segments;
        this.segmentOffset = segmentOffset;
        this.timeShift = timeShift;
        this.availabilityOffset = availabilityOffset;
    }

    public final long getSegmentNumForTime(final long timeUs, final long periodDuration) {
        long segmentCount = this.getSegmentCount(periodDuration);
        long firstSegmentNum = this.firstSegmentNum;

        // A count of zero skips the search entirely and returns firstSegmentNum.
        if (segmentCount != 0L) {
            if (segments != null) {
                // Binary search over the explicit segment list
                long high = (segmentCount + firstSegmentNum) - 1L;
                long low = firstSegmentNum;
                long mid;

                while (low <= high) {
                    mid = (high - low) / 2L + low;
                    long segmentTime = this.getSegmentTimeUs(mid);
                    if (segmentTime < timeUs) {
                        low = mid + 1L;
                        continue;
                    }
                    if (segmentTime <= timeUs) return mid;
                    high = mid - 1L;
                }

                // When no segment starts exactly at timeUs, low ends just above high. A time
                // before every segment leaves low at first and returns it. Otherwise high is the
                // last segment starting before timeUs. For example, with starts of 0, 2 and 4 s
                // and a time of 3 s, the loop ends with low 2 and high 1, so the result is 1.
                return low == firstSegmentNum ? low : high;
            }

            // The per-segment duration is truncated to whole microseconds before dividing. For
            // example, 2000 units at 1000 per second gives 2,000,000 us, so 5,000,000 us maps to
            // first + 2.
            long result = timeUs / (segmentDurationUnits * 1000000L / this.startTime) + firstSegmentNum;

            if (result >= firstSegmentNum) {
                if (segmentCount == -1L) {
                    return result;
                } else {
                    // A bounded index clamps to its last segment. A result below first (negative
                    // time) falls through to return first.
                    return Math.min(result, firstSegmentNum + segmentCount - 1L);
                }
            }
        }

        return firstSegmentNum;
    }

    public final long getSegmentTimeUs(final long segmentNumber) {
        List segments = this.segments;
        long delta = this.firstSegmentNum;
        long relative;
        if (segments != null) {
            // The list index is segmentNumber - firstSegmentNum narrowed to int. The entry's start
            // has endTime subtracted before scaling.
            long item = (long) ((TimelineEntry) segments.get((int) (segmentNumber - delta))).startTime;
            relative = item - this.endTime;
        } else {
            relative = (segmentNumber - delta) * segmentDurationUnits;
        }

        // Rescales units to microseconds, rounding down. For example, 6000 units at 1000 per
        // second gives 6,000,000 us.
        return Constants.scaleValue(relative, 1000000L, startTime, RoundingMode.DOWN);
    }

    public final long getSegmentNumber(final long periodDurationUs, final long nowUnixTimeUs) {
        long segmentCount = this.getSegmentCount(periodDurationUs);
        // A bounded index returns its segment count here; only an unbounded one derives a value
        // from the clock.
        if (segmentCount != -1L) {
            return segmentCount;
        }
        // The live edge is the current time minus availabilityOffset plus segmentOffset.
        long endUs = (nowUnixTimeUs - this.availabilityOffset) + this.segmentOffset;
        long endSegment = this.getSegmentNumForTime(endUs, periodDurationUs);
        long startSegment = this.getFirstAvailableSegmentNum(periodDurationUs, nowUnixTimeUs);

        // The difference is narrowed to int before being widened back to long, so it wraps outside
        // the int range.
        return (int) (endSegment - startSegment);
    }

    public abstract long getSegmentCount(final long periodDurationUs);

    public final long getFirstAvailableSegmentNum(final long periodDurationUs, final long nowUnixTimeUs) {
        long segmentCount = this.getSegmentCount(periodDurationUs);
        long firstSegmentNum = this.firstSegmentNum;
        // Only an unbounded index whose timeShift is not -9223372036854775807 gets a moving window
        // start. Every other case starts at firstSegmentNum.
        if (segmentCount == -1L && this.timeShift != -9223372036854775807L) {
            long liveEdgeTimeUs = (nowUnixTimeUs - this.availabilityOffset) - this.timeShift;
            // The window starts timeShift before the adjusted now, and never before
            // firstSegmentNum.
            return Math.max(firstSegmentNum, this.getSegmentNumForTime(liveEdgeTimeUs, periodDurationUs));
        }
        return firstSegmentNum;
    }

    public abstract UriRange getSegmentUrl(final MediaRepresentation representation, final long segmentNumber);

    public final long getSegmentDurationUs(final long sequenceNumber, final long periodDurationUs) {
        long startTimeUs = this.startTime;
        long firstSegmentNum = this.firstSegmentNum;

        List segments = this.segments;
        if (segments != null) {
            TimelineEntry segment = (TimelineEntry) segments.get((int) (sequenceNumber - firstSegmentNum));
            // Explicit entries convert their own duration, truncated to whole microseconds.
            return segment.duration * 1000000L / startTimeUs;
        } else {
            long segmentCount = this.getSegmentCount(periodDurationUs);
            // The last segment of a bounded fixed-duration index takes whatever remains of the
            // period. For example, a 7,000,000 us period with 2 s segments gives the fourth
            // segment 7,000,000 - 6,000,000 = 1,000,000 us.
            if (segmentCount != -1L && sequenceNumber == (firstSegmentNum + segmentCount) - 1L) {
                return periodDurationUs - this.getSegmentTimeUs(sequenceNumber);
            }
            return this.segmentDurationUnits * 1000000L / startTimeUs;
        }
    }

    public boolean isExplicit() {
        return this.segments != null;
    }
}
