/*
 * Wraps a stream so that close only flushes the underlying stream and leaves it open, while bulk
 * writes pass straight through.
 */
package app.session2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

public final class FlushingOutputStream extends FilterOutputStream {
    public FlushingOutputStream(OutputStream outputStream) {
        super(outputStream);
    }

    public final void close() {
        try {
            // An IOException from the flush is swallowed, so close never throws.
            this.out.flush();
        } catch (IOException ignored) {
        }
    }

    public final void write(byte[] buffer, int offset, int length) throws IOException {
        this.out.write(buffer, offset, length);
    }
}
