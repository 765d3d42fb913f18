/*
 * Passes every write through to the wrapped stream and adds to bytesWritten only after that write
 * returns, so a write that throws is not counted.
 */
package app.session2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class CountingOutputStream extends FilterOutputStream {
    public volatile long bytesWritten = 0L;

    public @Override void write(int b) throws IOException { out.write(b); bytesWritten += 1L; }

    public @Override void write(byte[] buf, int off, int len) throws IOException { out.write(buf, off, len); bytesWritten += (long) len; }

    public CountingOutputStream(OutputStream out) { super(out); }
}
