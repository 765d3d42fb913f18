/*
 * Collects one video track's samples, writes them to a file channel in chunks, and builds the
 * track's MP4 trak box from the tables it kept. flushChunk writes the buffers queued in
 * pendingBuffers at the channel's current position, records the chunk's offset and each sample's
 * size, and adds a sample-to-chunk entry only when the number of samples per chunk changes. finish
 * flushes the last chunk, closes the open run of sample durations, marks the writer finished and
 * assembles the header, media and sample-table boxes; it can run once. Because finish reads
 * sampleEntries.get(0), at least one sample entry must be present before it is called.
 */
package app.session2;

import org.jcodec.common.LongArrayList;
import org.jcodec.common.model.Rational;
import org.jcodec.common.model.Size;
import org.jcodec.containers.mp4.boxes.Box;
import org.jcodec.containers.mp4.boxes.DataInfoBox;
import org.jcodec.containers.mp4.boxes.DataRefBox;
import org.jcodec.containers.mp4.boxes.HandlerBox;
import org.jcodec.containers.mp4.boxes.Header;
import org.jcodec.containers.mp4.boxes.LeafBox;
import org.jcodec.containers.mp4.boxes.MediaBox;
import org.jcodec.containers.mp4.boxes.MediaHeaderBox;
import org.jcodec.containers.mp4.boxes.MediaInfoBox;
import org.jcodec.containers.mp4.boxes.MovieHeaderBox;
import org.jcodec.containers.mp4.boxes.NodeBox;
import org.jcodec.containers.mp4.boxes.PixelAspectExt;
import org.jcodec.containers.mp4.boxes.SampleDescriptionBox;
import org.jcodec.containers.mp4.boxes.SampleEntry;
import org.jcodec.containers.mp4.boxes.SampleToChunkBox;
import org.jcodec.containers.mp4.boxes.TimeToSampleBox;
import org.jcodec.containers.mp4.boxes.TrackHeaderBox;
import org.jcodec.containers.mp4.boxes.TrakBox;
import org.jcodec.containers.mp4.boxes.VideoMediaHeaderBox;
import org.jcodec.containers.mp4.boxes.VideoSampleEntry;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class Mp4TrackWriter {
    public int height;
    public long startTime;
    public int entryCount;
    public long sampleStart;
    public boolean finished;
    /**
     * Sample descriptions for the stsd box; buildPaspBox reads only the first one.
     */
    public ArrayList sampleEntries;
    public long totalDuration;
    /**
     * Sample buffers queued for the next chunk; flushChunk writes them in order and then clears
     * the list.
     */
    public final ArrayList pendingBuffers;
    /**
     * Sample-to-chunk entries, one for each run of consecutive chunks that hold the same number of
     * samples.
     */
    public final ArrayList chunkBuffers;
    /**
     * Sample count of the last flushed chunk, -1 before any chunk; a new sample-to-chunk entry is
     * added only when the count differs.
     */
    public int lastChunkSize;
    /**
     * Chunks flushed so far, so the next chunk's 1-based number is chunkCount + 1.
     */
    public int chunkCount;
    public final ArrayList samples;
    public final int trackId;
    public final int timescale;
    // The duration of the current run of equal sample durations; -1 before the first sample.
    public long sampleDuration;
    /**
     * Number of consecutive samples sharing sampleDuration; finish stores this open run as one
     * time-to-sample entry when it is above 0.
     */
    public long sampleDurationCount;
    /**
     * Time-to-sample entries for the runs of durations already closed.
     */
    public final ArrayList sampleTimes;
    public long expectedTimestamp;
    public int lastCompositionOffset;
    public int lastCompositionSamples;
    public final ArrayList compositionOffsets;
    /**
     * Sample description index that finish passes when it flushes the last chunk; it starts at -1.
     */
    public int lastEntry;
    public int frameCount;
    /**
     * Track length in this track's millisecond timescale; finish rescales it to the movie
     * timescale for the track header.
     */
    public long trackTotalDuration;
    // 2: a chunk is flushed once it holds targetChunkDuration seconds of samples.
    public final int chunkDurationUnit;
    public final Rational targetChunkDuration;
    public final ArrayList sampleList;
    /**
     * File position of each flushed chunk's first byte, in flush order; finish writes them as the
     * co64 box.
     */
    public final LongArrayList chunkOffsets;
    /**
     * Byte size of every written sample, pushed in write order across all chunks.
     */
    public final IntStack sizeTable;
    public final IntStack durationTable;
    /**
     * Sync sample numbers kept as boxed Integers; finish unboxes them into the stss box.
     */
    public final ArrayList syncSamples;
    public long totalBytes;
    public long lastTimestamp;
    public int width;
    public int lastSampleIndex;
    public final boolean enabled;
    public final FileChannelWrapper channel;
    public final int flags;

    /**
     * Starts an empty track for the given id and channel: every table is empty, and the -1 values
     * mean no chunk, sample or duration run exists yet.
     */
    public Mp4TrackWriter(FileChannelWrapper fileChannelWrapper, int trackId) {
        this.pendingBuffers = new ArrayList();
        this.chunkBuffers = new ArrayList();
        this.lastChunkSize = -1;
        this.chunkCount = 0;
        this.samples = new ArrayList();
        this.trackId = trackId;
        // Sample times are in milliseconds.
        this.timescale = 1000;
        this.sampleDuration = -1L;
        this.sampleTimes = new ArrayList();
        this.compositionOffsets = new ArrayList();
        this.lastEntry = -1;
        this.chunkDurationUnit = 2;
        this.targetChunkDuration = new Rational(1, 1);
        this.sampleEntries = new ArrayList();
        this.sampleList = new ArrayList();
        this.chunkOffsets = new LongArrayList();
        this.sizeTable = new IntStack(0, false);
        this.durationTable = new IntStack(0, false);
        this.syncSamples = new ArrayList();
        this.totalBytes = 0L;
        this.lastTimestamp = -1L;
        this.width = 0;
        this.height = 0;
        this.startTime = 0L;
        this.lastSampleIndex = -1;
        this.enabled = true;
        this.channel = fileChannelWrapper;
        this.flags = 1;
    }

    /**
     * Display size of the track: the first sample entry's width scaled by its pasp pixel aspect
     * ratio, or by 1:1 when it has none, and its height unchanged; 0x0 when the first entry is not
     * a VideoSampleEntry.
     */
    public final Size buildPaspBox() {
        short width = 0;
        short height;
        ArrayList arrayList = this.sampleEntries;
        if (arrayList.get(0) instanceof VideoSampleEntry) {
            VideoSampleEntry sampleEntry = (VideoSampleEntry) arrayList.get(0);
            String[] path = {"pasp"};
            LinkedList found = new LinkedList();
            LinkedList pathParts = new LinkedList();
            pathParts.add(path[0]);
            // Only the first box that findBoxes places in found is used, and only if it is a
            // PixelAspectExt; anything else falls back to a 1:1 ratio.
            BaseTaskState.findBoxes(sampleEntry, pathParts, found);
            Object[] boxes = found.toArray();
            Object first = boxes.length > 0 ? boxes[0] : null;
            Rational pasp = first instanceof PixelAspectExt ? ((PixelAspectExt) first).getRational() : new Rational(1, 1);
            // The math is int and truncating, then narrowed to short: a 720-wide entry with pasp
            // 4:3 gives 720*4/3 = 960, while a result above 32767 wraps.
            width = (short) ((pasp.getNum() * sampleEntry.getWidth()) / pasp.getDen());
            height = (short) sampleEntry.getHeight();
        } else {
            height = 0;
        }
        return new Size(width, height);
    }

    /**
     * Writes all queued buffers as one chunk. An empty queue returns at once, so no chunk offset,
     * size or sample-to-chunk entry is recorded for it.
     */
    public final void flushChunk(int sampleDescriptionIndex) {
        try {
            ArrayList arrayList = this.pendingBuffers;
            if (arrayList.size() == 0) {
                return;
            }
            FileChannelWrapper fileChannelWrapper = this.channel;
            // The offset is read before any write, since each write moves the channel position
            // past the chunk's start.
            long position = fileChannelWrapper.channel.position();
            this.chunkOffsets.add(position);
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ByteBuffer byteBuffer = (ByteBuffer) it.next();
                int remaining = byteBuffer.remaining();
                // remaining is read before the write because writing moves the buffer's position,
                // and reading it afterwards would give a smaller size.
                this.sizeTable.push(remaining);
                fileChannelWrapper.channel.write(byteBuffer);
            }
            int previousSize = this.lastChunkSize;
            // Entries are run-length coded by samples per chunk: chunks of 30, 30, 30 and 12
            // samples give entries (1, 30) and (4, 12).
            if (previousSize == -1 || previousSize != arrayList.size()) {
                this.chunkBuffers.add(new SampleToChunkBox.SampleToChunkEntry(this.chunkCount + 1, arrayList.size(), sampleDescriptionIndex));
            }
            this.lastChunkSize = arrayList.size();
            this.chunkCount++;
            this.sampleStart = 0L;
            // Clearing the queue after the write keeps the same buffers from being written again
            // by the next flush.
            this.pendingBuffers.clear();
        } catch (Throwable th) {
            throw rethrow(th);
        }
    }

    /**
     * Writes the chunk still pending and builds the track's trak box: its header, the media
     * header and handler, and the sample table (entries, chunks, sizes, durations, chunk offsets
     * and sync samples). A finished track takes no more samples.
     */
    public final Box finish(MovieHeaderBox movieHeader) {
        // finished is set further down, so a second call throws here instead of flushing and
        // wrapping the tables again.
        if (this.finished) {
            throw new IllegalStateException("The muxer track has finished muxing");
        }
        // The last queued chunk is written with lastEntry as its sample description index.
        flushChunk(this.lastEntry);
        // The current run of equal durations has not been stored yet: 90 samples of 33 ms become
        // the single entry (90, 33).
        if (this.sampleDurationCount > 0) {
            this.sampleTimes.add(new TimeToSampleBox.TimeToSampleEntry((int) this.sampleDurationCount, (int) this.sampleDuration));
        }
        this.finished = true;
        // The same wall-clock millisecond value serves as both creation and modification time in
        // the track and media headers.
        long now = System.currentTimeMillis();
        Size size = buildPaspBox();
        TrakBox trak = new TrakBox();
        // Duration is rescaled from 1000 units to the movie's timescale, multiplying first so the
        // long division loses less: 5000 ms with a movie timescale of 600 gives 600*5000/1000 =
        // 3000.
        TrackHeaderBox trackHeader = new TrackHeaderBox(this.trackId, movieHeader.getTimescale() * this.trackTotalDuration / this.timescale,
                size.getWidth(), size.getHeight(), now, now, 1.0f, (short) 0, 0L,
                new int[] {0x10000, 0, 0, 0, 0x10000, 0, 0, 0, 0x40000000});
        trackHeader.setFlags(0xf);
        trak.add(trackHeader);
        MediaBox media = new MediaBox();
        trak.add(media);
        media.add(new MediaHeaderBox(this.timescale, this.trackTotalDuration, 0, now, now, 0));
        // The handler type vide marks this track's media as video.
        media.add(new HandlerBox("mhlr", "vide", "appl", 0, 0));
        MediaInfoBox mediaInfo = new MediaInfoBox();
        media.add(mediaInfo);
        mediaInfo.add(new VideoMediaHeaderBox(0, 0, 0, 0));
        DataInfoBox dataInfo = new DataInfoBox();
        mediaInfo.add(dataInfo);
        DataRefBox dataRef = new DataRefBox();
        dataInfo.add(dataRef);
        // One self-contained data reference: flags 1 means the samples are in this file.
        dataRef.add(new LeafBox(new Header("url ", 0), java.nio.ByteBuffer.wrap(new byte[] {0, 0, 0, 1})));
        NodeBox sampleTable = new NodeBox(new Header("stbl"));
        mediaInfo.add(sampleTable);
        sampleTable.add(new SampleDescriptionBox((SampleEntry[]) this.sampleEntries.toArray(new SampleEntry[0])));
        sampleTable.add(new SampleToChunkBox((SampleToChunkBox.SampleToChunkEntry[]) this.chunkBuffers.toArray(new SampleToChunkBox.SampleToChunkEntry[0])));
        sampleTable.add(new SampleSizeBox(this.sizeTable.toArray()));
        sampleTable.add(new TimeToSampleBox((TimeToSampleBox.TimeToSampleEntry[]) this.sampleTimes.toArray(new TimeToSampleBox.TimeToSampleEntry[0])));
        sampleTable.add(new ChunkOffsetBox(this.chunkOffsets.toArray()));
        // SyncSampleBox takes an int array, so the boxed numbers are copied out one by one in list
        // order.
        int[] sync = new int[this.syncSamples.size()];
        for (int index = 0; index < sync.length; index++) {
            sync[index] = (Integer) this.syncSamples.get(index);
        }
        sampleTable.add(new SyncSampleBox(sync));
        return trak;
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        // The unchecked cast to T lets a checked exception leave without a throws clause; the
        // RuntimeException return type is never produced, it only lets callers write throw
        // rethrow(...).
        throw (T) thrown;
    }
}
