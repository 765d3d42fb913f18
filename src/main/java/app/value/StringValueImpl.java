/*
 * Represents a msgpack string value whose equality, hash and packed form all come from the byte
 * array kept by BaseStringValue.
 */
package app.value;

import value.StringValue;
import value.Value2;

import java.io.IOException;
import java.util.Arrays;

import org.msgpack.core.MessagePacker;
import org.msgpack.value.ValueType;

public final class StringValueImpl extends BaseStringValue implements StringValue {
  public StringValueImpl(String string) {
    super(string);
  }

  public StringValueImpl(byte[] bytes1) {
    super(bytes1);
  }

  @Override
  public final ValueType getValueType() {
    return ValueType.STRING;
  }

  @Override
  public final boolean equals(Object o1) {
    if (this == o1) {
      return true;
    } else if (o1 instanceof Value2 && ((AbstractValue) ((Value2) o1)).getValueType().isStringType()) {
      // Same-class values compare their byte arrays directly. Any other string-type Value2 is
      // compared through the bytes of its asStringValue result, so equality is byte-for-byte.
      if (o1 instanceof StringValueImpl) {
        return Arrays.equals(this.bytes, ((StringValueImpl) o1).bytes);
      }
      byte[] otherBytes = ((BaseStringValue) ((Value2) o1).asStringValue()).bytes;
      return Arrays.equals(this.bytes, Arrays.copyOf(otherBytes, otherBytes.length));
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return Arrays.hashCode(this.bytes);
  }

  @Override
  public final StringValue asStringValue() {
    return this;
  }

  @Override
  public final StringValue asRawString() {
    return this;
  }

  @Override
  public final void pack(MessagePacker packer) throws IOException {
    byte[] bytes1 = this.bytes;
    // The header carries the byte count, not the character count, and the raw bytes follow
    // unchanged.
    packer.packRawStringHeader(bytes1.length);
    packer.writePayload(bytes1);
  }
}
