/*
 * MessagePack string value held as raw bytes: it serves as its own string view, compares and
 * hashes by byte content, and packs as a raw-string header followed by those bytes.
 */
package unnamed;

import java.io.IOException;
import java.util.Arrays;

import org.msgpack.core.MessagePacker;
import org.msgpack.value.ValueType;

public final class RawStringValue extends AbstractStringValue {
    public RawStringValue(byte[] bArr) {
        super(bArr);
    }

    public RawStringValue(String str) {
        super(str);
    }

    @Override
    public final ValueType getValueType() {
        return ValueType.STRING;
    }

    @Override
    public final RawStringValue asStringValue() {
        return this;
    }

    @Override
    public final RawStringValue toStringValue() {
        return this;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof ValueLike) {
            ValueLike other = (ValueLike) obj;
            // Any value reporting a string type can be equal, not only this class; values of other
            // kinds never are.
            if (((BaseValue) other).getValueType().isStringType()) {
                byte[] bArr = this.bytes;
                if (other instanceof RawStringValue) {
                    return Arrays.equals(bArr, ((RawStringValue) other).bytes);
                }
                byte[] otherBytes = other.toStringValue().bytes;
                // Other string-typed values are converted first, then their bytes are compared
                // through a copy.
                return Arrays.equals(bArr, Arrays.copyOf(otherBytes, otherBytes.length));
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        return Arrays.hashCode(this.bytes);
    }

    @Override
    public final void pack(MessagePacker messagePacker) throws IOException {
        byte[] bArr = this.bytes;
        // The header length is bytes.length, the exact count of payload bytes written next.
        messagePacker.packRawStringHeader(bArr.length);
        messagePacker.writePayload(bArr);
    }
}
