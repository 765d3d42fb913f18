package app.session2;

import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;

/**
 * Carries the encrypted bytes into a zip entry: closing it finishes the cipher chain above it and
 * flushes, but leaves the zip stream open, so that the entry can be closed and the next one written.
 */
public final class AESEncryptOutputStream extends FilterOutputStream {
    public AESEncryptOutputStream(OutputStream out) { super(out); }

    public @Override void write(byte[] buf, int off, int len) throws IOException { out.write(buf, off, len); }

    public @Override void close() throws IOException { out.flush(); }
}
