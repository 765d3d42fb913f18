/*
 * Compares two objects by time, with kind fixing the type and field: 0 ScreenState.timestamp, 1
 * TagEvent.rawSessionTimeUs, 2 the timestamp of a PayloadGestureWithOrder's gesture, any other
 * value GestureRecorded.rawSessionTimeUs.
 */
package app.session2;

import util.ComparisonUtils;

import java.util.Comparator;

public final class ComparatorImpl implements Comparator {

    public final int kind;

    public ComparatorImpl(int i) {
        this.kind = i;
    }

    @Override
    public final int compare(Object obj, Object obj2) {
        // Both arguments are cast to the type chosen by kind, so passing any other type throws
        // ClassCastException.
        switch (kind) {
            case 0:
                return ComparisonUtils.compare(((ScreenState) obj).timestamp, ((ScreenState) obj2).timestamp);
            case 1:
                return ComparisonUtils.compare(((TagEvent) obj).rawSessionTimeUs, ((TagEvent) obj2).rawSessionTimeUs);
            case 2:
                return ComparisonUtils.compare(((PayloadGestureWithOrder) obj).gesture.timestamp, ((PayloadGestureWithOrder) obj2).gesture.timestamp);
            default:
                return ComparisonUtils.compare(((GestureRecorded) obj).rawSessionTimeUs, ((GestureRecorded) obj2).rawSessionTimeUs);
        }
    }
}
