package app.session2;

import java.io.File;
import java.io.IOException;
import java.io.RandomAccessFile;
import java.nio.charset.StandardCharsets;

/**
 * The open file of a {@link VideoFileWriter} and what it has written so far. Each write goes straight to the file,
 * so the header and the samples already written survive a crash before the trailer. The format (header, sample
 * records, trailer) is VideoFileWriter's; UxCamSdkUtils.remuxToMp4 reads it back.
 */
public final class EncodedStreamFile {
    /** The tree names the two markers, not their bytes: these are this project's own. */
    public static final byte[] HEADER_MAGIC = "H264".getBytes(StandardCharsets.US_ASCII);
    public static final byte[] TRAILER_MAGIC = "DONE".getBytes(StandardCharsets.US_ASCII);

    public final RandomAccessFile output;
    public final int width, height, fps;
    public boolean headerWritten, finished;
    public byte[] sampleBuffer;
    public int sampleCount;
    public long lastPtsUs;

    /** Opens the file empty. */
    public EncodedStreamFile(File file, int width, int height, int fps) throws IOException {
        this.output = new RandomAccessFile(file, "rw");
        output.setLength(0);
        this.width = width; this.height = height; this.fps = fps;
    }

    /** Closes the file as it stands, without a trailer. */
    public synchronized void close() throws IOException { output.close(); }
}
