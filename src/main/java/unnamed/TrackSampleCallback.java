/*
 * Serves two unrelated roles chosen by the constructor, both kept in the shared target field.
 * Built with a PlaybackEventTime, invoke adds baseTimestamp and flags to a listener's per-session
 * time and count totals. Built with a SampleOutputAdapter, accept encodes a TimedSample, writes
 * its bytes and then its metadata to the adapter's delegate. Calling the method that does not
 * match the constructor fails with ClassCastException.
 */
package unnamed;

import java.util.HashMap;

public final class TrackSampleCallback implements ListenerEvent, ValueConsumer {
    public final long baseTimestamp;
    public final int flags;
    public final Object target;

    /**
     * In this form, baseTimestamp is the time to add and flags is the count to add, per session.
     */
    public TrackSampleCallback(PlaybackEventTime eventTime, int flags, long baseTimestamp, long unusedValue) {
        this.target = eventTime;
        this.flags = flags;
        this.baseTimestamp = baseTimestamp;
    }

    @Override
    public void accept(Object obj) {
        SampleOutputAdapter output = (SampleOutputAdapter) this.target;
        TimedSample sample = (TimedSample) obj;
        // Throws NullPointerException early if the output has no format.
        output.format.getClass();
        ItemList items = sample.items;
        byte[] encoded = DoubleAdapter.encode(sample.duration, items);
        ParsableBytes buffer = output.buffer;
        // The shared buffer is reset to wrap the encoded bytes before the delegate reads
        // encoded.length bytes from it.
        buffer.reset(encoded, encoded.length);
        output.delegate.sampleData(encoded.length, buffer);
        long sampleTime = sample.timeUs;
        TrackFormat format = output.format;
        long timeUs = this.baseTimestamp;
        // There are three cases for the written time. For the special sample time tested here, the
        // format offset must be Long.MAX_VALUE and baseTimestamp is used unchanged. With no format
        // offset, the time is base plus sample: 1000 + 500 = 1500. Otherwise the base is ignored
        // and the time is sample plus offset: 500 + 200 = 700.
        if (sampleTime == -9223372036854775807L) {
            AppHelpers2.checkState(format.timeOffsetUs == Long.MAX_VALUE);
        } else if (format.timeOffsetUs == Long.MAX_VALUE) {
            timeUs += sampleTime;
        } else {
            timeUs = sampleTime + format.timeOffsetUs;
        }
        // Bit 1 is always ORed into the stored flags.
        output.delegate.sampleMetadata(timeUs, 1 | this.flags, encoded.length, 0, null);
    }

    @Override
    public void invoke(Object obj) {
        PlaybackEventTime eventTime = (PlaybackEventTime) this.target;
        StatsListener listener = (StatsListener) ((AnalyticsEventListener) obj);
        HashMap countTotals = listener.countTotals;
        HashMap timeTotals = listener.timeTotals;
        MediaPeriodKey periodKey = eventTime.periodKey;
        // Events without a period key are not recorded.
        if (periodKey != null) {
            String session = listener.sessions.sessionFor(eventTime.windowIndex, periodKey);
            Long time = (Long) timeTotals.get(session);
            Long count = (Long) countTotals.get(session);
            // A session seen for the first time starts at zero: for example, 0 + 50 gives 50, and
            // a stored 300 + 50 gives 350.
            long previousTime = time == null ? 0L : time.longValue();
            long addedTime = this.baseTimestamp;
            timeTotals.put(session, Long.valueOf(previousTime + addedTime));
            long previousCount = count == null ? 0L : count.longValue();
            int addedCount = this.flags;
            countTotals.put(session, Long.valueOf(previousCount + addedCount));
        }
    }

    public TrackSampleCallback(SampleOutputAdapter output, long baseTimestamp, int flags) {
        this.target = output;
        this.baseTimestamp = baseTimestamp;
        this.flags = flags;
    }
}
