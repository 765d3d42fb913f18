package app.session2;

import java.lang.reflect.Array;
import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedList;

public final class Mp4TrackWriter {
    public int height;
    public long startTime;
    public final TrackOutput output;
    public int entryCount;
    public long sampleStart;
    public boolean finished;
    public ArrayList sampleEntries;
    public long totalDuration;
    public final ArrayList pendingBuffers;
    public final ArrayList chunkBuffers;
    public int lastChunkSize;
    public int chunkCount;
    public final ArrayList samples;
    public final int trackId;
    public final int timescale;
    public final int sampleDuration;
    public final ArrayList sampleList;
    public final M3.p_2 chunkOffsets;
    public final IntStack sizeTable;
    public final IntStack durationTable;
    public final ArrayList syncSamples;
    public long totalBytes;
    public long lastTimestamp;
    public int width;
    public int lastSampleIndex;
    public final boolean enabled;
    public final FileChannelWrapper channel;
    public final int flags;

    public Mp4TrackWriter(FileChannelWrapper fileChannelWrapper, int trackId) {
        this.pendingBuffers = new ArrayList();
        this.chunkBuffers = new ArrayList();
        // -1 means no chunk has been flushed yet, so the first flush always adds a chunk entry.
        this.lastChunkSize = -1;
        this.chunkCount = 0;
        this.samples = new ArrayList();
        this.trackId = trackId;
        this.timescale = 1;
        this.sampleDuration = 1000;
        this.sampleList = new ArrayList();
        M3.p_2 offsets = new M3.p_2(2, (byte) 0);
        // The offset array starts with room for 128 chunks; flushChunk grows it by 128 at a time.
        offsets.c = new long[128];
        this.chunkOffsets = offsets;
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
        this.output = new TrackOutput();
        this.flags = 1;
    }

    public final FrameSize buildPaspBox() {
        short s = 0;
        short s8;
        // Only the first sample entry is read, so samples must be non-empty. A non-video entry
        // gives a 0 by 0 size.
        ArrayList arrayList = this.samples;
        if (arrayList.get(0) instanceof VideoSampleEntry) {
            VideoSampleEntry sampleEntry = (VideoSampleEntry) arrayList.get(0);
            String[] path = {"pasp"};
            LinkedList found = new LinkedList();
            LinkedList pathParts = new LinkedList();
            pathParts.add(path[0]);
            BaseTaskState.findBoxes(sampleEntry, pathParts, found);
            Object[] boxes = found.toArray((Object[]) Array.newInstance((Class<?>) AbstractNullBase.class, 0));
            if ((boxes.length > 0 ? boxes[0] : null) != null) {
                throw new ClassCastException();
            }
            s = sampleEntry.width;
            s8 = sampleEntry.height;
        } else {
            s8 = 0;
        }
        return new FrameSize(s, s8);
    }

    public final void flushChunk(int i) {
        try {
            ArrayList arrayList = this.pendingBuffers;
            // With nothing pending, no offset, size or chunk entry is recorded.
            if (arrayList.size() == 0) {
                return;
            }
            FileChannelWrapper fileChannelWrapper = this.channel;
            // The channel position before any write is where this chunk starts in the file.
            long position = fileChannelWrapper.channel.position();
            M3.p_2 offsets = this.chunkOffsets;
            int size = offsets.b;
            long[] values = offsets.c;
            // Grow the offset array by 128 entries when it is full.
            if (size >= values.length) {
                long[] grown = new long[values.length + 128];
                System.arraycopy(values, 0, grown, 0, values.length);
                offsets.c = grown;
            }
            offsets.c[offsets.b] = position;
            offsets.b++;
            Iterator it = arrayList.iterator();
            while (it.hasNext()) {
                ByteBuffer byteBuffer = (ByteBuffer) it.next();
                // remaining must be read before write, because the write consumes the buffer.
                int remaining = byteBuffer.remaining();
                this.sizeTable.push(remaining);
                fileChannelWrapper.channel.write(byteBuffer);
            }
            int previousSize = this.lastChunkSize;
            // Chunk entries are run-length, numbered from 1, added only when the buffers per chunk
            // change. Example: chunks of 3, 3 and 2 buffers give entries at chunks 1 and 3.
            if (previousSize == -1 || previousSize != arrayList.size()) {
                this.chunkBuffers.add(new ChunkEntry(this.chunkCount + 1, arrayList.size(), i));
            }
            this.lastChunkSize = arrayList.size();
            this.chunkCount++;
            // Reset per-chunk state so the next samples open a new chunk.
            this.sampleStart = 0L;
            this.pendingBuffers.clear();
        } catch (Throwable th) {
            // Errors come out unchecked; the offset may already be recorded and pendingBuffers is
            // left uncleared.
            throw rethrow(th);
        }
    }

    // Rethrows any throwable, including checked ones, without declaring it.
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
