/*
 * Segment index backed by an explicit list of segment URIs, with segment numbers counted from
 * firstSegmentNum.
 */
package unnamed;

import java.util.List;

public final class ListSegmentTemplate extends SegmentIndex {
    public final List segments2;

    public ListSegmentTemplate(SegmentUri initialization, long timescale, long firstSegmentNum, long presentationTimeOffset, long segmentDurationUnits, List segments, long timeShift, List segments2, long availabilityOffset, long segmentOffset) {
        super(initialization, timescale, firstSegmentNum, presentationTimeOffset, segmentDurationUnits, segments, timeShift, availabilityOffset, segmentOffset);
        this.segments2 = segments2;
    }

    @Override
    public final long getSegmentCount(long periodDuration) {
        // The count is the list size, whatever period duration is passed in.
        return (long) this.segments2.size();
    }

    @Override
    public final SegmentUri getSegmentUrl(RepresentationInfo representation, long segmentNum) {
        // Segment numbers are shifted by firstSegmentNum: with firstSegmentNum 5, segment 7 reads
        // list index 2. Numbers below the first segment or past the end of the list throw from
        // List.get.
        return (SegmentUri) this.segments2.get((int) (segmentNum - this.firstSegmentNum));
    }

    @Override
    public final boolean isExplicit() {
        return true;
    }
}
