/*
 * Serves samples of one track from its own SampleBuffer for a parent source that tracks loading,
 * resets and cancellation. Reads and skips stop at the first sample of the canceled chunk, and
 * nothing is read while a reset is pending. The track's format is reported downstream once, before
 * data goes out.
 */
package unnamed;

public final class ChunkSampleStream implements SampleReader {
    /**
     * Set after the first format notification so later reads and skips don't repeat it.
     */
    public boolean notifiedDownstream;
    public final ChunkStreamSource parent;
    public final ChunkStreamSource source;
    public final SampleBuffer sampleQueue;
    public final int trackIndex;

    public ChunkSampleStream(ChunkStreamSource parent, ChunkStreamSource source, SampleBuffer sampleQueue, int trackIndex) {
        this.parent = parent;
        this.source = source;
        this.sampleQueue = sampleQueue;
        this.trackIndex = trackIndex;
    }

    @Override
    public final void throwIfFailed() {
    }

    public final void notifyDownstream() {
        if (this.notifiedDownstream) {
            return;
        }
        ChunkStreamSource chunkSource = this.parent;
        MediaEventDispatcher dispatcher = chunkSource.eventDispatcher;
        int[] trackTypes = chunkSource.trackTypes;
        int index = this.trackIndex;
        dispatcher.notifyFormatChanged(trackTypes[index], chunkSource.trackFormats[index], 0, null, chunkSource.lastSeekPosition);
        this.notifiedDownstream = true;
    }

    @Override
    public final boolean isReady() {
        ChunkStreamSource chunkSource = this.parent;
        return !chunkSource.isPendingReset() && this.sampleQueue.isReady(chunkSource.loadingFinished);
    }

    @Override
    public final int skipData(long positionUs) {
        ChunkStreamSource chunkSource = this.parent;
        if (chunkSource.isPendingReset()) {
            return 0;
        }
        boolean loadingFinished = chunkSource.loadingFinished;
        SampleBuffer queue = this.sampleQueue;
        // The skip count is capped to the samples left before the canceled chunk's first sample
        // for this track. For example, a boundary at 50 with read index 45 limits a skip of 10 to
        // 5.
        int skipCount = queue.getSkipCount(positionUs, loadingFinished);
        BufferedChunk canceledChunk = chunkSource.canceledChunk;
        if (canceledChunk != null) {
            skipCount = Math.min(skipCount, canceledChunk.firstSampleIndex(this.trackIndex + 1) - queue.getReadIndex());
        }
        queue.skip(skipCount);
        if (skipCount > 0) {
            notifyDownstream();
        }
        return skipCount;
    }

    @Override
    public final int readData(FormatInput formatInput, DecoderBuffer buffer, int flags) {
        ChunkStreamSource chunkSource = this.parent;
        if (chunkSource.isPendingReset()) {
            return -3;
        }
        BufferedChunk canceledChunk = chunkSource.canceledChunk;
        SampleBuffer queue = this.sampleQueue;
        // Once the read index has reached the canceled chunk's boundary, nothing more is read from
        // this queue.
        if (canceledChunk != null && canceledChunk.firstSampleIndex(this.trackIndex + 1) <= queue.getReadIndex()) {
            return -3;
        }
        // Notifying before reading reports the format ahead of the data returned by this call.
        notifyDownstream();
        return queue.read(formatInput, buffer, flags, chunkSource.loadingFinished);
    }
}
