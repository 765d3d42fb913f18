/*
 * Builds five-byte sequences: a tag byte of 0 or 1, then an int in ByteBuffer's default big-endian
 * order. A shared empty sequence is also provided.
 */
package unnamed;

import java.nio.ByteBuffer;

public abstract class PrefixedBytes {
    public static final ByteSequence EMPTY_BYTES;

    static {
        ByteSequence byteSequence = ByteSequence.wrap(new byte[0]);
        EMPTY_BYTES = byteSequence;
    }

    public static final ByteSequence fromIntWithZeroTag(int n) {
        return ByteSequence.wrap(ByteBuffer.allocate(5).put((byte) 0).putInt(n).array());
    }

    public static final ByteSequence fromIntWithOneTag(int n) {
        // Example: 258 becomes 01 00 00 01 02.
        return ByteSequence.wrap(ByteBuffer.allocate(5).put((byte) 1).putInt(n).array());
    }
}
