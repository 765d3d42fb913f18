/*
 * Defines protocol buffer encoding in two parts: static helpers that compute encoded sizes in
 * bytes, and abstract write methods that subclasses implement against their buffer. Sizes follow
 * the varint and length-prefixed layout, so a caller can size output before writing it. Strings
 * that cannot be encoded as strict UTF-8 are written as platform-converted bytes after a logged
 * warning.
 */
package unnamed;

import java.util.logging.Level;
import java.util.logging.Logger;

public abstract class ProtoWriter {
    public static final Logger logger =
            Logger.getLogger(ProtoWriter.class.getName());
    public static final boolean unsafeEnabled =
            Platform.unsafeAvailable;

    public CounterState buffer;

    public static int computeTagSize(final int fieldNumber) {
        // The field number is shifted left 3 to leave room for the wire type. For example, field 1
        // gives 8, which is one byte, and field 16 gives 128, which is two bytes.
        return computeRawVarint32Size(fieldNumber << 3);
    }

    public static int computeMessageSize(final int fieldNumber, final Message value) {
        final int valueSize = value.size();
        // A nested message takes its tag, a varint length and then its body bytes.
        return computeTagSize(fieldNumber)
                + computeRawVarint32Size(valueSize)
                + valueSize;
    }

    public static int computeStringSizeNoTag(final String value) {
        int utf8Length;
        try {
            utf8Length = Utf8Length.encodedLength(value);
        } catch (UnpairedSurrogateException e) {
            final byte[] bytes = value.getBytes(CharsetHolder.UTF_8);
            utf8Length = bytes.length;
        }
        return computeRawVarint32Size(utf8Length) + utf8Length;
    }

    // Number of 7-bit groups needed to encode the value as a varint.
    public static int computeRawVarint32Size(final int value) {
        return VarintSizes.scaledBitLength(value, 9, 352) >>> 6;
    }

    public static int computeRawVarint64Size(final long value) {
        // Shift has lower precedence than subtraction, so this is (640 - lz*9) >>> 6. For example,
        // 0 and 127 give 1, 128 gives 2, and any negative value gives 10.
        return 640 - Long.numberOfLeadingZeros(value) * 9 >>> 6;
    }

    public final void writeStringFallback(final String value, final UnpairedSurrogateException e)
            throws OutOfSpaceException {
        logger.log(
                Level.WARNING,
                "Converting ill-formed UTF-16. Your Protocol Buffer will not round trip correctly!",
                e);

        final byte[] bytes = value.getBytes(CharsetHolder.UTF_8);

        try {
            final int length = bytes.length;
            // The length prefix is written before the bytes. An IndexOutOfBoundsException from
            // either write becomes OutOfSpaceException.
            writeRawVarint32(length);
            writeRawBytes(bytes, 0, length);
        } catch (final IndexOutOfBoundsException ex2) {
            throw new OutOfSpaceException(ex2);
        }
    }

    public abstract void writeRawVarint32(int value);

    public abstract void writeTag(int fieldNumber, int wireFormat);

    public abstract void writeFixed64(int fieldNumber, long value);

    public abstract void writeFixed64NoTag(long value);

    public abstract void writeBool(int fieldNumber, boolean value);

    public abstract void writeGroup(int fieldNumber, Group value, MessageSchema activeSchema);

    public abstract void writeGroupNoTag(Group value);

    public abstract void writeMessage(int fieldNumber, Message value);

    public abstract void writeMessageNoTag(Message value);

    public abstract void writeByteArrayNoTag(byte[] value, int length);

    public abstract void writeString(int fieldNumber, String value);

    public abstract void writeStringNoTag(String value);

    public abstract void writeUInt32(int fieldNumber, int value);

    public abstract void writeInt32(int fieldNumber, int value);

    public abstract void writeInt32NoTag(int value);

    public abstract void writeFixed32NoTag(int value);

    public abstract void writeUInt64(int fieldNumber, long value);

    public abstract void writeUInt64NoTag(long value);

    public abstract void writeFixed32(int fieldNumber, int value);

    public abstract void writeRawByte(byte value);

    public abstract void writeRawBytes(byte[] value, int offset, int length);
}
