/*
 * Byte string backed by a whole array that it keeps by reference, without copying. byteAt and size
 * read that array directly. substring returns SubrangeByteString views that share it. writeTo and
 * copyTo pass its bytes to an output or to another array. equalsBytes compares contents, using
 * Arrays.equals against another literal and a range comparison against a subrange. For any other
 * kind it asks the other string to compare itself with this one.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

public final class LiteralByteString extends FlatByteString {
    public final byte[] bytes;

    public LiteralByteString(byte[] data) {
        // getClass() only throws on a null array; the array is stored as given, so later changes
        // to it show through.
        data.getClass();
        this.bytes = data;
    }

    @Override // unnamed.FlatByteString, unnamed.ByteString2
    public final byte byteAt(int i) {
        return this.bytes[i];
    }

    @Override // unnamed.ByteString2
    public final int size() {
        return this.bytes.length;
    }

    // the range runs from start up to but not including end
    @Override // unnamed.ByteString2
    public final FlatByteString substring(int start, int end) {
        byte[] data = this.bytes;
        // checkRange validates the bounds against the array length, and its result is used as the
        // view's length.
        int length = ByteString2.checkRange(start, end, data.length);
        // An empty range returns the shared EMPTY constant instead of allocating a view.
        if (length == 0) {
            return ByteString2.EMPTY;
        }
        // For example, start 1 and end 3 yield a view of bytes 1 to 2 of this array.
        return new SubrangeByteString(data, start, length);
    }

    @Override
    public final void copyTo(byte[] target, int count) {
        // Copies count bytes from the start of this array to the start of target; a count past
        // either length makes arraycopy throw IndexOutOfBoundsException.
        System.arraycopy(this.bytes, 0, target, 0, count);
    }

    @Override // unnamed.FlatByteString
    public final void writeTo(AbstractDataHolder output) throws IOException {
        byte[] data = this.bytes;
        // The whole array is written in one call, from offset 0 for its full length.
        output.writeRawBytes(data, 0, data.length);
    }

    @Override // unnamed.FlatByteString
    public final boolean equalsBytes(ByteString2 byteString) {
        if (byteString instanceof LiteralByteString) {
            // Two literals match only when both arrays have the same length and the same bytes.
            return Arrays.equals(this.bytes, ((LiteralByteString) byteString).bytes);
        }
        if (byteString instanceof SubrangeByteString) {
            SubrangeByteString subrange = (SubrangeByteString) byteString;
            int size = size();
            int otherLength = subrange.length;
            // A subrange shorter than this string raises IllegalArgumentException rather than
            // returning false.
            if (size > otherLength) {
                int size2 = size();
                StringBuilder sb = new StringBuilder(String.valueOf(size2).length() + 18 + String.valueOf(size2).length());
                sb.append("Length too large: ");
                sb.append(size2);
                sb.append(size2);
                throw new IllegalArgumentException(sb.toString());
            } else if (size() > otherLength) {
                throw new IllegalArgumentException(new StringBuilder(String.valueOf(size()).length() + 27 + String.valueOf(otherLength).length())
                        .append("Ran off end of other: 0, ").append(size()).append(", ").append(otherLength).toString());
            } else {
                // Otherwise the first size() bytes of this array are compared with the subrange
                // from its offset; e.g. a two-byte literal against a subrange at offset 3 compares
                // bytes 3 and 4 of the subrange's array.
                return byteString instanceof LiteralByteString ? ByteString2.rangeEquals(this.bytes, 0, ((LiteralByteString) byteString).bytes, 0, size()) : byteString instanceof SubrangeByteString ? ByteString2.rangeEquals(this.bytes, 0, subrange.bytes, subrange.offset, size()) : byteString.substring(0, size()).equals(substring(0, size()));
            }
        }
        // Any other kind of string is asked to run its own equalsBytes, with this literal as the
        // argument.
        return byteString.equalsBytes(this);
    }

    @Override // unnamed.FlatByteString, unnamed.ByteString2
    public final int partialHash(int hash, int length) {
        // Only the first length bytes, starting at index 0, are folded into the running hash.
        return HashUtils.partialHash(hash, this.bytes, 0, length);
    }
}
