/*
 * Adler-32 checksum that also counts the bytes fed to it, modulo 65521, so that getValue can
 * report both running sums as if they had started at zero instead of at one and zero. Each update
 * path feeds the base class and then advances count. The byte[] and ByteBuffer overloads both go
 * through the three-argument array update, and reset clears the base sums and the count together.
 */
package checksum;

import java.nio.ByteBuffer;
import java.util.zip.Adler32;

public final class Adler32Checksum extends Adler32 {
    private static final int MOD_ADLER = 65521;
    private static final int BUFFER_SIZE = 2048;

    // Number of bytes fed since the last reset, modulo 65521
    public volatile int count;

    @Override
    public final void update(int oneByte) {
        super.update(oneByte);
        // Widening to long keeps the addition from overflowing before the modulo, so count stays
        // in 0..65520.
        count = (int) (((long) count + 1) % MOD_ADLER);
    }

    @Override
    public final void update(byte[] buffer, int offset, int length) {
        super.update(buffer, offset, length);
        // Adler32 rejects a bad offset or a negative length before this line runs, so a negative
        // length never reaches count.
        count = (int) (((long) count + length) % MOD_ADLER);
    }

    @Override
    public final void update(byte[] buffer) {
        update(buffer, 0, buffer.length);
    }

    @Override
    public final void update(ByteBuffer buffer) {
        // Drains the buffer in chunks of at most 2048 bytes through the array update, so count
        // grows as well, and the buffer's position ends at its limit.
        byte[] b = new byte[BUFFER_SIZE];
        while (true) {
            int n = Math.min(BUFFER_SIZE, buffer.remaining());
            if (n <= 0)
                break;
            buffer.get(b, 0, n);
            update(b, 0, n);
        }
    }

    // Derived from the plain Adler-32 sums and the byte count
    @Override
    public final long getValue() {
        long sums = super.getValue();

        // The low half is A, which starts at 1. Subtracting 1 and wrapping gives 0..65520, so
        // empty input yields 0.
        int checksum0 = ((int) sums & 0xffff) - 1;
        checksum0 = checksum0 % MOD_ADLER;
        checksum0 = checksum0 < 0 ? checksum0 + MOD_ADLER : checksum0;

        int checksum1 = ((int) sums >>> 16);
        // B gains the initial 1 once per byte, so subtracting count removes it. For the single
        // byte 5, A=6, B=6 and count=1, which gives 5 and 5.
        checksum1 = checksum1 - count;
        checksum1 = checksum1 % MOD_ADLER;
        checksum1 = checksum1 < 0 ? checksum1 + MOD_ADLER : checksum1;

        // The shift can make the int negative; the long mask turns the result back into an
        // unsigned 32-bit value.
        return (checksum1 << 16 | checksum0) & 0xffffffffL;
}

    @Override
    public final void reset() {
        super.reset();
        count = 0;
    }
}
