/*
 * Writes ints and shorts to a wrapped stream in a byte order that is set at construction and can
 * be changed later through the public field. It checks that unsigned values fit before narrowing
 * them. Every multi-byte write goes out one byte at a time through a DataOutputStream over the
 * same stream, so bytes land in call order.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.io.DataOutputStream;
import java.io.FilterOutputStream;
import java.io.IOException;
import java.io.OutputStream;
import java.nio.ByteOrder;

public final class EndianOutputStream2 extends FilterOutputStream {

    /**
     * Read on every writeInt and writeShort, so changing it affects the next write onwards.
     */
    public ByteOrder byteOrder;
    public final DataOutputStream dataOut;

    public EndianOutputStream2(OutputStream stream, ByteOrder byteOrder) {
        super(stream);
        DataOutputStream dataOutputStream = new DataOutputStream(stream);
        this.dataOut = dataOutputStream;
        this.byteOrder = byteOrder;
    }

    public final void writeByte(int i) throws IOException {
        this.dataOut.write(i);
    }

    public final void writeInt(int i) throws IOException {
        ByteOrder byteOrder = this.byteOrder;
        ByteOrder littleEndian = ByteOrder.LITTLE_ENDIAN;
        DataOutputStream dataOutputStream = this.dataOut;
        if (byteOrder == littleEndian) {
            // Lowest byte first: 0x01020304 goes out as 04 03 02 01, while the big-endian branch
            // below gives 01 02 03 04.
            dataOutputStream.write(255 & i);
            dataOutputStream.write((i >>> 8) & 255);
            dataOutputStream.write((i >>> 16) & 255);
            dataOutputStream.write((i >>> 24) & 255);
            return;
        }
        if (byteOrder == ByteOrder.BIG_ENDIAN) {
            dataOutputStream.write((i >>> 24) & 255);
            dataOutputStream.write((i >>> 16) & 255);
            dataOutputStream.write((i >>> 8) & 255);
            dataOutputStream.write(i & 255);
        }
    }

    public final void writeShort(short s) throws IOException {
        ByteOrder byteOrder = this.byteOrder;
        ByteOrder littleEndian = ByteOrder.LITTLE_ENDIAN;
        DataOutputStream dataOutputStream = this.dataOut;
        int i = 255 & s;
        if (byteOrder == littleEndian) {
            dataOutputStream.write(i);
            // The short widens to a sign-extended int before the shift, and the mask keeps only
            // bits 8 to 15, so for 0xFF80 this writes 0xFF.
            dataOutputStream.write((s >>> 8) & 255);
        } else if (byteOrder == ByteOrder.BIG_ENDIAN) {
            dataOutputStream.write((s >>> 8) & 255);
            dataOutputStream.write(i);
        }
    }

    public final void writeUnsignedInt(long value) throws IOException {
        if (value <= 4294967295L) {
            // The cast keeps the low 32 bits, so 4294967295 writes the same bytes as -1: FF FF FF
            // FF.
            writeInt((int) value);
        } else {
            Intrinsics.throwIllegalArgument("val is larger than the maximum value of a 32-bit unsigned integer");
        }
    }

    public final void writeUnsignedShort(int i) throws IOException {
        if (i <= 65535) {
            // 65535 casts to the short -1 and is written as FF FF.
            writeShort((short) i);
        } else {
            Intrinsics.throwIllegalArgument("val is larger than the maximum value of a 16-bit unsigned integer");
        }
    }

    @Override
    public final void write(byte[] bytes) throws IOException {
        this.dataOut.write(bytes);
    }

    @Override
    public final void write(byte[] bytes, int offset, int length) throws IOException {
        this.dataOut.write(bytes, offset, length);
    }
}
