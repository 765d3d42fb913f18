/*
 * Wraps a whole byte array as a ByteSequence: index 0 and the array's full length bound every
 * operation. substring hands back a BoundedByteSequence window over the same array, or the shared
 * EMPTY sequence when the range is empty. contentEquals compares plain arrays directly and lines
 * up against a bounded window at that window's offset. For any other sequence type it hands the
 * comparison to the other side.
 */
package unnamed;

import java.util.Arrays;

public final class ByteArrayString extends ByteSequence {
    public final byte[] bytes;

    public ByteArrayString(byte[] bytes) {
        this.bytes = bytes;
    }

    @Override
    public final byte byteAt(int i) {
        return bytes[i];
    }

    /**
     * Hashes only the first length bytes, starting at index 0, by way of HashUtils.
     */
    @Override
    public final int partialHash(int hash, int length) {
        return HashUtils.partialHash(hash, bytes, 0, length);
    }

    @Override
    public final int size() {
        return bytes.length;
    }

    @Override
    public final ByteSequence substring(int beginIndex, int endIndex) {
        byte[] bytes = this.bytes;
        // checkRange returns the range length, so a substring from 3 to 3 gets length 0 and
        // returns the shared EMPTY instance.
        int length = ByteSequence.checkRange(beginIndex, endIndex, bytes.length);
        if (length == 0) {
            return ByteSequence.EMPTY;
        }
        // The window refers to this same array with a start offset and a length, not to a new
        // array.
        return new BoundedByteSequence(bytes, beginIndex, length);
    }

    @Override
    public final void copyTo(byte[] target, int length) {
        // Copies the first length bytes into target, starting at index 0 on both sides.
        System.arraycopy(bytes, 0, target, 0, length);
    }

    @Override
    public final void writeTo(ByteOutput output) throws ByteWriteException {
        byte[] byteBuffer = bytes;
        output.write(byteBuffer, 0, byteBuffer.length);
    }

    @Override
    public final boolean contentEquals(ByteSequence other) {
        boolean isArrayString = other instanceof ByteArrayString;
        byte[] bytes = this.bytes;
        if (isArrayString) {
            // Two whole-array wrappers are equal only when their lengths and every byte match.
            return Arrays.equals(bytes, ((ByteArrayString) other).bytes);
        }
        boolean isBounded = other instanceof BoundedByteSequence;
        if (isBounded) {
            BoundedByteSequence bounded = (BoundedByteSequence) other;
            int otherLength = bounded.length;
            int length = bytes.length;
            if (length > otherLength) {
                throw new IllegalArgumentException("Length too large: " + length + length);
            }
            // Compares this array with the other window, starting at the window's offset. Example:
            // this has 3 bytes, and the window has offset 2 and length 5. Then bytes 0 to 2 here
            // are matched against bytes 2 to 4 of the window's array.
            if (length <= otherLength) {
                if (isArrayString) {
                    return ByteSequence.rangeEquals(bytes, 0, ((ByteArrayString) other).bytes, 0, length);
                }
                if (isBounded) {
                    return ByteSequence.rangeEquals(bytes, 0, bounded.bytes, bounded.offset, length);
                }
                return other.substring(0, length).equals(substring(0, length));
            }
            Failures.illegalArgument(StringConcat.join("Ran off end of other: 0, ", length, ", ", otherLength));
            return false;
        }
        // The other side handles any sequence type that is neither a plain array nor a bounded
        // window.
        return other.contentEquals(this);
    }
}
