/*
 * Steps through a list of SegmentInfo entries by index and reports each segment's start and end
 * times, shifted by a fixed offset.
 */
package unnamed;

import java.util.List;

public final class SegmentTimeline extends IndexedIterator {
    public final long offset;
    public final List segments;

    public SegmentTimeline(long j, List list) {
        // Valid indexes run from 0 to size - 1; an empty list gives an upper bound of -1.
        super(0L, list.size() - 1);
        this.offset = j;
        this.segments = list;
    }

    @Override
    public final long getEndTime() {
        // The bounds check runs before the current index is used to read a segment.
        checkInBounds();
        SegmentInfo segmentBase = (SegmentInfo) this.segments.get((int) this.currentIndex);
        // Example: offset 1000, start 200 and duration 50 give an end time of 1250, and
        // getStartTime returns 1200.
        return this.offset + segmentBase.startTime + segmentBase.duration;
    }

    @Override
    public final long getStartTime() {
        checkInBounds();
        SegmentInfo segmentBase = (SegmentInfo) this.segments.get((int) this.currentIndex);
        return this.offset + segmentBase.startTime;
    }
}
