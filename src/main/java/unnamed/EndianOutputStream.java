/*
 * Output stream wrapper with two modes chosen by the constructor. Mode 0 forwards writes to the
 * wrapped stream, while mode 1 calls c() on a transport object before writing to the underlying
 * stream. writeInt and writeShort emit the value's bytes most significant first through target.
 */
package unnamed;

import java.io.Closeable;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianOutputStream extends FilterOutputStream {
    // mode 0 writes straight to the target stream; mode 1 notifies the target before each write
    public final int mode;
    public final Closeable target;

    @Override
    public final void write(byte[] buf, int pos, int len) throws IOException {
        switch (this.mode) {
            // Ranged writes go straight to the target in one call, bypassing FilterOutputStream's
            // default loop that writes one byte at a time.
            case 0:
                ((OutputStream) this.target).write(buf, pos, len);
                return;

            // c() runs once per call, before the whole range reaches the stream, not once per
            // byte.
            default:
                ((io.sentry.transport.g) this.target).c();
                this.out.write(buf, pos, len);
                return;
        }
    }

    @Override
    public void write(int i) throws IOException {
        switch (this.mode) {
            case 0:
                // In mode 0, out and target are the same stream, so super.write reaches the
                // wrapped stream directly.
                super.write(i);
                return;

            default:
                ((io.sentry.transport.g) this.target).c();
                this.out.write(i);
                return;
        }
    }

    @Override
    public void write(byte[] bArr) throws IOException {
        switch (this.mode) {
            case 0:
                ((OutputStream) this.target).write(bArr);
                return;

            default:
                // FilterOutputStream.write(byte[]) delegates to write(buf, 0, length), which is
                // overridden above, so c() is still called once before the array is written.
                super.write(bArr);
                return;
        }
    }

    /**
     * Writes through target cast to OutputStream, so these helpers need mode 0, where target is
     * the wrapped stream.
     */
    public void writeInt(int number) throws IOException {
        OutputStream os = (OutputStream) this.target;
        // The condition compares two distinct constants and is never true, so the else branch
        // always runs: 0x01020304 is written as bytes 01 02 03 04.
        if (ByteOrder.BIG_ENDIAN == ByteOrder.LITTLE_ENDIAN) {
            os.write((number >> 0) & 0xFF);
            os.write((number >> 8) & 0xFF);
            os.write((number >> 16) & 0xFF);
            os.write((number >> 24) & 0xFF);
        } else {
            os.write((number >> 24) & 0xFF);
            os.write((number >> 16) & 0xFF);
            os.write((number >> 8) & 0xFF);
            os.write((number >> 0) & 0xFF);
        }
    }

    /**
     * Same byte order as writeInt: 0x0102 is written as 01 then 02.
     */
    public void writeShort(short number) throws IOException {
        OutputStream os = (OutputStream) this.target;
        if (ByteOrder.BIG_ENDIAN == ByteOrder.LITTLE_ENDIAN) {
            os.write((number >> 0) & 0xFF);
            os.write((number >> 8) & 0xFF);
        } else {
            os.write((number >> 8) & 0xFF);
            os.write((number >> 0) & 0xFF);
        }
    }

    public EndianOutputStream(OutputStream os) {
        super(os);
        this.mode = 0;
        ByteOrder byteOrder = ByteOrder.BIG_ENDIAN;
        this.target = os;
    }

    public EndianOutputStream(io.sentry.transport.g gVar, OutputStream os) {
        super(os);
        this.mode = 1;
        this.target = gVar;
    }
}
