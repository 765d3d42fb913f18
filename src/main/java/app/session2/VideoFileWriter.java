/*
 * Writes encoded video into one file. writeCodecConfig writes a header once, holding size, frame
 * rate, timescale and the two codec config blobs. writeSample appends length-prefixed samples, and
 * samples that arrive before the header are dropped with a log line. finish appends a trailer,
 * syncs and closes the file. All three methods lock the shared EncodedStreamFile and share its
 * flags and counters.
 */
package app.session2;

import android.media.MediaFormat;

import app.log.ErrorLogMessage;
import app.messages.FixedLogMessage;
import com.uxcam.screenaction.log.Verbose;

import java.io.File;
import java.io.IOException;
import java.nio.ByteBuffer;

public final class VideoFileWriter implements Muxer {
    public final File file; public final EncodedStreamFile writer; public boolean closed = false;

    public VideoFileWriter(File file, int width, int height, int fps) throws IOException {
        // Creates any missing parent directories before the stream file is opened.
        this.file = file; File parent = file.getParentFile(); if (parent != null && !parent.exists()) parent.mkdirs();
        this.writer = new EncodedStreamFile(file, width, height, fps);
    }

    public @Override File getFile() { return this.file; }

    public @Override void finish() throws IOException {
        // closed is set only after finish completes without throwing.
        if (closed) return;
        EncodedStreamFile writer = this.writer;
        synchronized (writer) {
            if (!writer.finished) {
                // trailer: sample count, last timestamp and end marker
                if (writer.headerWritten) { writer.output.writeInt(writer.sampleCount); writer.output.writeLong(writer.lastPtsUs); writer.output.write(EncodedStreamFile.TRAILER_MAGIC); }
                // finished is set before the sync. If the sync throws, the finally still closes
                // the stream, and a repeat call writes no second trailer.
                writer.finished = true; writer.sampleBuffer = null;
                try { writer.output.getFD().sync(); } finally { writer.output.close(); }
            }
        }
        closed = true;
    }

    public @Override void close() { if (closed) return; try { writer.close(); } catch (Exception e) { Verbose.debugW(new ErrorLogMessage(10, e), Verbose.LogTag.SCREEN_RECORDING); } }

    public @Override void writeSample(long ptsUs, ByteBuffer data, int flags) throws IOException {
        EncodedStreamFile writer = this.writer;
        synchronized (writer) {
            if (writer.headerWritten) {
                // An empty buffer writes nothing and adds no sample to the count.
                if (!data.hasRemaining()) return;
                int size = data.remaining();
                byte[] buffer = writer.sampleBuffer;
                // grow the reusable buffer to the next power of two, at least 64 KiB
                if (buffer == null || buffer.length < size) writer.sampleBuffer = new byte[Math.max(65536, Integer.highestOneBit(size - 1) << 1)];
                // Reading through slice() leaves the position of data unchanged.
                data.slice().get(writer.sampleBuffer, 0, size);
                // Each record is ptsUs (8 bytes), flags (4 bytes), size (4 bytes), then size bytes
                // of payload.
                writer.output.writeLong(ptsUs); writer.output.writeInt(flags); writer.output.writeInt(size); writer.output.write(writer.sampleBuffer, 0, size);
                writer.sampleCount++; writer.lastPtsUs = ptsUs;
                return;
            }
            Verbose.debugW(new FixedLogMessage(23), Verbose.LogTag.SCREEN_RECORDING);
        }
    }

    public @Override void writeCodecConfig(MediaFormat format) throws IOException {
        ByteBuffer sps = format.getByteBuffer("csd-0"); ByteBuffer pps = format.getByteBuffer("csd-1");
        // A missing csd-0 or csd-1 becomes an empty array and is written with length 0.
        // duplicate() leaves the format's buffer positions untouched.
        byte[] spsBytes; if (sps == null) { spsBytes = new byte[0]; } else { ByteBuffer dup = sps.duplicate(); spsBytes = new byte[dup.remaining()]; dup.get(spsBytes); }
        byte[] ppsBytes; if (pps == null) { ppsBytes = new byte[0]; } else { ByteBuffer dup = pps.duplicate(); ppsBytes = new byte[dup.remaining()]; dup.get(ppsBytes); }
        EncodedStreamFile writer = this.writer;
        synchronized (writer) {
            // Only the first call writes the header, and config from later calls is ignored.
            if (!writer.headerWritten) {
                writer.output.write(EncodedStreamFile.HEADER_MAGIC); writer.output.writeShort(1);
                writer.output.writeInt(writer.width); writer.output.writeInt(writer.height); writer.output.writeInt(writer.fps);
                // timestamp scale: microseconds
                writer.output.writeInt(1000000);
                writer.output.writeInt(spsBytes.length); writer.output.write(spsBytes);
                writer.output.writeInt(ppsBytes.length); writer.output.write(ppsBytes);
                writer.headerWritten = true;
            }
        }
    }
}
