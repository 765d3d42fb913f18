/*
 * A timeline wrapper that looks up each period's window in the wrapped timeline and adjusts the
 * returned period depending on whether that window is live.
 */
package unnamed;

public final class WindowAwareTimeline extends DelegatingTimeline {
    /**
     * This one window object is refilled on every getPeriod call, so concurrent calls would
     * overwrite each other's window data.
     */
    public final TimelineWindow window = new TimelineWindow();

    public WindowAwareTimeline(BaseTimeline timeline) {
        super(timeline);
    }

    @Override
    public final TimelinePeriod getPeriod(int periodIndex, TimelinePeriod period, boolean setIds) {
        BaseTimeline inner = this.timeline;
        TimelinePeriod result = inner.getPeriod(periodIndex, period, setIds);
        TimelineWindow window = inner.getWindow(result.windowIndex, this.window, 0L);
        if (window.isLive()) {
            Object id = period.id;
            Object uid = period.uid;
            int windowIndex = period.windowIndex;
            long durationUs = period.durationUs;
            long positionInWindowUs = period.positionInWindowUs;
            AdState adState = AdState.NONE;
            // For a live window, the result is reset from the fields of the passed-in period with
            // the final flag set to true; otherwise only isPlaceholder is set.
            result.set(id, uid, windowIndex, durationUs, positionInWindowUs, true);
        } else {
            result.isPlaceholder = true;
        }
        return result;
    }
}
