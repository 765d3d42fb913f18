/*
 * Adaptive track selection that picks a track index from a bandwidth estimate scaled by 0.7 and by
 * playback speed, optionally remapped through bitrate checkpoints. updateSelection applies
 * hysteresis: a switch up needs enough buffered media, and a switch down is held off while the
 * buffer is large. evaluateQueueSize decides how many queued chunks to keep, cutting the queue at
 * the first distant chunk of lower quality, and re-evaluates at most once a second unless the
 * queue changes. selectedIndex, selectionReason, lastSwitchTimeMs and lastChunk carry state
 * between calls.
 */
package unnamed;

import android.os.SystemClock;

import java.util.ArrayList;
import java.util.List;

public final class t9 extends TrackSelectionBase {
    public final SessionTracker bandwidthMeter;
    /**
     * Share of the measured bandwidth treated as usable when choosing a track.
     */
    public final float bandwidthFraction;
    /**
     * Multiplies the remaining media time when computing how much buffer a switch up needs.
     */
    public final float playbackBandwidthFraction;
    /**
     * Cap on that switch-up buffer requirement: 10 s.
     */
    public final long minBufferUs;
    /**
     * Once at least this much (25 s) is buffered, a switch to a lower bitrate is held off.
     */
    public final long maxBufferUs;
    /**
     * A queued chunk must start at least this far ahead (25 s, scaled by playback speed) before it
     * can be discarded.
     */
    public final long durationThresholdUs;
    public final FrozenList bitrateEstimates;
    public final ClockSource clock;
    /**
     * Width and height limits (1279 and 719) a queued chunk's format must be within to be
     * discarded.
     */
    public final int maxWidth;
    public final int maxHeight;
    public float playbackSpeed;
    public int selectedIndex;
    public int selectionReason;
    public long lastSwitchTimeMs;
    public QueuedSegment lastChunk;

    public t9(StreamGroup group, int[] tracks, SessionTracker bandwidthMeter, FrozenList bitrate) {
        super(group, tracks);
        this.bandwidthMeter = bandwidthMeter;
        this.minBufferUs = 10000000L;
        this.maxBufferUs = 25000000L;
        this.durationThresholdUs = 25000000L;
        this.maxWidth = 1279;
        this.maxHeight = 719;
        this.bandwidthFraction = 0.7f;
        this.playbackBandwidthFraction = 0.75f;
        this.bitrateEstimates = FrozenList.copyOf(bitrate);
        this.clock = ClockSource.DEFAULT;
        this.playbackSpeed = 1.0f;
        this.selectionReason = 0;
        // This value is the not-set marker; it is checked before any elapsed-time comparison.
        this.lastSwitchTimeMs = -9223372036854775807L;
    }

    @Override
    public final void updateSelection(long playbackPosition, long bufferedUs, long totalUs, List list, SegmentIterator[] iterators) {
        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long durationUs;
        // Chunk duration comes from the selected track's iterator if it has a next chunk, then
        // from the first other iterator that does, and otherwise from the last queued segment.
        if (selectedIndex < iterators.length && iterators[selectedIndex].next()) {
            SegmentIterator iterator = iterators[selectedIndex];
            durationUs = iterator.getChunkEndTimeUs() - iterator.getChunkStartTimeUs();
        } else {
            int length = iterators.length;
            int i = 0;
            while (true) {
                if (i < length) {
                    SegmentIterator iterator = iterators[i];
                    if (iterator.next()) {
                        durationUs = iterator.getChunkEndTimeUs() - iterator.getChunkStartTimeUs();
                        break;
                    }
                    i++;
                } else {
                    durationUs = getPlaylistDurationUs(list);
                    break;
                }
            }
        }
        int reason = selectionReason;
        int currentIndex;
        // Reason 0 means nothing has been selected yet, so the ideal track is taken directly with
        // no hysteresis.
        if (reason == 0) {
            selectionReason = 1;
            selectedIndex = determineIdealIndex(elapsedRealtime);
        } else {
            currentIndex = selectedIndex;
            if (list.isEmpty()) {
                currentIndex = -1;
            } else {
                // The current track is the format of the last queued chunk; if that format is not
                // one of this group's tracks, selectedIndex and the stored reason are used.
                currentIndex = indexOf(((QueuedSegment) CollectionUtils.last(list)).format);
            }
            int reason2;
            if (currentIndex != -1) {
                reason2 = ((QueuedSegment) CollectionUtils.last(list)).trackSelectionReason;
            } else {
                currentIndex = selectedIndex;
                reason2 = reason;
            }
            int nextIndex = determineIdealIndex(elapsedRealtime);
            // Hysteresis applies only while the current track is not excluded; an excluded track
            // is left at once.
            if (nextIndex != currentIndex && !isExcluded(currentIndex, elapsedRealtime)) {
                TrackFormat[] formats = this.formats;
                TrackFormat previousFormat = formats[currentIndex];
                TrackFormat idealFormat = formats[nextIndex];
                long minBufferUs = this.minBufferUs;
                // With a total of 20 s and a chunk of 4 s: (20 - 4) × 0.75 = 12 s, capped to 10 s,
                // so 10 s must be buffered to switch up. An unknown total uses 10 s.
                long bufferTargetUs = totalUs != -9223372036854775807L
                        ? Math.min((long) ((durationUs != -9223372036854775807L ? totalUs - durationUs : totalUs) * playbackBandwidthFraction), minBufferUs)
                        : minBufferUs;
                int idealBitrate = idealFormat.bitrate;
                int previousBitrate = previousFormat.bitrate;
                if (idealBitrate > previousBitrate && bufferedUs < bufferTargetUs) {
                    nextIndex = currentIndex;
                } else if (idealBitrate < previousBitrate && bufferedUs >= this.maxBufferUs) {
                    nextIndex = currentIndex;
                }
            }
            if (nextIndex != currentIndex) {
                // Reason 3 marks an actual switch; otherwise the reason of the last queued chunk
                // is kept.
                reason2 = 3;
            }
            selectionReason = reason2;
            selectedIndex = nextIndex;
        }
    }

    @Override
    public final int getSelectedIndex() {
        return selectedIndex;
    }

    @Override
    public final int getSelectionReason() {
        return selectionReason;
    }

    @Override
    public final Object getSelectionData() {
        return null;
    }

    @Override
    public final int evaluateQueueSize(long playbackPosition, List list) {
        clock.getClass();
        long elapsedRealtime = SystemClock.elapsedRealtime();
        long lastSwitch = lastSwitchTimeMs;
        // If less than 1000 ms have passed since the last evaluation and the queue is unchanged
        // (empty, or ending in the same chunk), the whole queue is kept.
        if (lastSwitch != -9223372036854775807L && elapsedRealtime - lastSwitch < 1000L
                && (list.isEmpty() || ((QueuedSegment) CollectionUtils.last(list)).equals(lastChunk))) {
            return list.size();
        }
        lastSwitchTimeMs = elapsedRealtime;
        lastChunk = list.isEmpty() ? null : (QueuedSegment) CollectionUtils.last(list);
        if (list.isEmpty()) {
            return 0;
        }
        int size = list.size();
        // Uses how far ahead of the playback position the last queued chunk starts, scaled by
        // playback speed.
        long remainingUs = ((QueuedSegment) list.get(size - 1)).startTimeUs - playbackPosition;
        long scaledUs = Constants.scaleDuration(playbackSpeed, remainingUs);
        long minDurationUs = durationThresholdUs;
        if (scaledUs >= minDurationUs) {
            getPlaylistDurationUs(list);
            int current = determineIdealIndex(elapsedRealtime);
            TrackFormat currentFormat = formats[current];
            for (int i = 0; i < size; i++) {
                Segment chunk = (QueuedSegment) list.get(i);
                TrackFormat format = chunk.format;
                long chunkAheadUs = chunk.startTimeUs - playbackPosition;
                // Returns the index of the first chunk that is at least 25 s ahead, has a lower
                // bitrate and a smaller height than the ideal format, and fits within the size
                // limits; the queue is cut there. A width or height of -1 never qualifies.
                if (Constants.scaleDuration(playbackSpeed, chunkAheadUs) >= minDurationUs && format.bitrate < currentFormat.bitrate) {
                    int fmtHeight = format.height;
                    if (fmtHeight != -1 && fmtHeight <= maxHeight) {
                        int fmtWidth = format.width;
                        if (fmtWidth != -1 && fmtWidth <= maxWidth && fmtHeight < currentFormat.height) {
                            return i;
                        }
                    }
                }
            }
        }
        // No chunk qualified, so the whole queue is kept.
        return size;
    }

    @Override
    public final void clearLastChunk() {
        lastChunk = null;
    }

    @Override
    public final void setPlaybackSpeed(float speed) {
        this.playbackSpeed = speed;
    }

    @Override
    public final void reset() {
        lastSwitchTimeMs = -9223372036854775807L;
        lastChunk = null;
    }

    public final int determineIdealIndex(long nowMs) {
        long bandwidth;
        SessionTracker meter = bandwidthMeter;
        synchronized (meter) {
            bandwidth = meter.bitrateEstimate;
        }
        // An estimate of 2,000,000 bps gives 1,400,000 usable, and at speed 2.0 the target becomes
        // 700,000.
        long scaled = (long) (bandwidth * bandwidthFraction);
        this.bandwidthMeter.getClass();
        long targetBps = (long) (scaled / playbackSpeed);

        // Maps the measured bandwidth onto the configured bitrate checkpoints by linear interpolation.
        if (!bitrateEstimates.isEmpty()) {
            // The search starts at 1 and stops before the last entry, so lower and upper are
            // always adjacent entries; targets outside the range are extrapolated from the first
            // or last pair. With checkpoints (0→0) and (1,000,000→800,000), a target of 500,000
            // gives a fraction of 0.5 and a result of 400,000.
            int index = 1;
            while (index < bitrateEstimates.size() - 1 && ((BitrateMapping) bitrateEstimates.get(index)).totalBandwidth < targetBps) {
                index++;
            }
            BitrateMapping lower = (BitrateMapping) bitrateEstimates.get(index - 1);
            BitrateMapping upper = (BitrateMapping) bitrateEstimates.get(index);
            long lowerBitrate = lower.totalBandwidth;
            float fraction = (float) (targetBps - lowerBitrate) / (upper.totalBandwidth - lowerBitrate);
            long lowerValue = lower.allocatedBandwidth;
            targetBps = lowerValue + (long) (fraction * (upper.allocatedBandwidth - lowerValue));
        }
        int fallback = 0;
        // Returns the first non-excluded track, in index order, whose bitrate fits the target. If
        // none fits, it returns the last non-excluded track, or 0 if all are excluded. A time of
        // Long.MIN_VALUE skips the exclusion check.
        for (int i = 0; i < length; i++) {
            if (nowMs == Long.MIN_VALUE || !isExcluded(i, nowMs)) {
                if (formats[i].bitrate <= targetBps) {
                    return i;
                }
                fallback = i;
            }
        }
        return fallback;
    }

    /**
     * Sums all byte counts and gives each non-null listener j a mapping of (total, bytes[j]);
     * bytes {3, 5} give (8, 3) and (8, 5). bytes must have at least as many entries as list.
     */
    public static void notifyChunkBytes(ArrayList list, long[] bytes) {
        long total = 0L;
        for (int i = 0; i < bytes.length; i++) {
            total += bytes[i];
        }
        for (int j = 0; j < list.size(); j++) {
            CollectionBuilder listener = (ListBuilder) list.get(j);
            if (listener != null) {
                listener.add(new BitrateMapping(total, bytes[j]));
            }
        }
    }

    /**
     * Returns the duration of the last queued chunk, or the not-set marker when the list is empty
     * or either bound of the chunk is not set.
     */
    public static long getPlaylistDurationUs(List list) {
        if (!list.isEmpty()) {
            Segment chunk = (QueuedSegment) CollectionUtils.last(list);
            long start = chunk.startTimeUs;
            if (start != -9223372036854775807L) {
                long end = chunk.endTimeUs;
                if (end != -9223372036854775807L) {
                    return end - start;
                }
            }
        }
        return -9223372036854775807L;
    }
}
