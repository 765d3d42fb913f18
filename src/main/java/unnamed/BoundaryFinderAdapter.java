/*
 * Adapts a MultiRoleHolder to Android's SegmentFinder so platform text APIs can ask for segment
 * boundaries; each of the four boundary lookups is passed unchanged to the matching find method on
 * the holder.
 */
package unnamed;

import android.text.SegmentFinder;

public final class BoundaryFinderAdapter extends SegmentFinder {
    /**
     * Holder that answers every boundary query; the adapter itself keeps no other state.
     */
    public final MultiRoleHolder boundaries;

    public BoundaryFinderAdapter(MultiRoleHolder multiRoleHolder) {
        this.boundaries = multiRoleHolder;
    }

    @Override // android.text.SegmentFinder
    public final int nextEndBoundary(int i) {
        return this.boundaries.findNextEndBoundary(i);
    }

    @Override // android.text.SegmentFinder
    public final int nextStartBoundary(int i) {
        return this.boundaries.findNextStartBoundary(i);
    }

    @Override // android.text.SegmentFinder
    public final int previousEndBoundary(int i) {
        return this.boundaries.findPreviousEndBoundary(i);
    }

    @Override // android.text.SegmentFinder
    public final int previousStartBoundary(int i) {
        return this.boundaries.findPreviousStartBoundary(i);
    }
}
