/*
 * Represents a msgpack timestamp extension value, type -1, backed by an Instant. getData encodes
 * the Instant lazily in the smallest timestamp format and caches the result. Equality, hashing,
 * text and pack use the Instant itself.
 */
package app.value;

import value.ExtensionValue;
import value.TimestampAware;
import value.TimestampValue;
import value.Value2;

import java.io.IOException;
import java.time.Instant;
import java.util.Arrays;

import org.msgpack.core.MessagePacker;
import org.msgpack.core.buffer.MessageBuffer;
import org.msgpack.value.ValueType;

public final class TimestampValueImpl extends AbstractValue implements TimestampValue, TimestampAware {
  public final Instant timestamp;
  public byte[] cachedBytes;

  public TimestampValueImpl(Instant timestamp) {
    this.timestamp = timestamp;
  }

  @Override
  public final ValueType getValueType() {
    return ValueType.EXTENSION;
  }

  @Override
  public final byte[] getData() {
    if (cachedBytes == null) {
      long secs = this.timestamp.getEpochSecond();
      int nsecs = this.timestamp.getNano();
      byte[] bytes;
      // Seconds from 0 to 2^34-1 fit the 64-bit form, with seconds in the low 34 bits and
      // nanoseconds in the high 30. Negative or larger seconds take the 12-byte form: nanoseconds,
      // then seconds.
      if (secs >>> 34 == 0L) {
        long data64 = secs & 17179869183L | (long) nsecs << 34;
        // With zero nanoseconds and seconds below 2^32, the high 32 bits are empty and 4 bytes
        // suffice. For example, 1000 s and 0 ns give 4 bytes, while 1000 s and 1 ns set bit 34 and
        // need 8.
        if ((data64 & -4294967296L) == 0L) {
          bytes = new byte[4];
          MessageBuffer.wrap(bytes).putInt(0, (int) data64);
        } else {
          bytes = new byte[8];
          MessageBuffer.wrap(bytes).putLong(0, data64);
        }
      } else {
        bytes = new byte[12];
        MessageBuffer buffer = MessageBuffer.wrap(bytes);
        buffer.putInt(0, nsecs);
        buffer.putLong(4, secs);
      }

      // The same array is returned on every later call, so a caller that changes it changes this
      // value's data.
      cachedBytes = bytes;
    }

    return cachedBytes;
  }

  @Override
  public final byte getType() {
    return -1;
  }

  @Override
  public final boolean equals(Object o1) {
    if (o1 == this) {
      return true;
    } else if (o1 instanceof Value2 && ((AbstractValue) ((Value2) o1)).getValueType().isExtensionType()) {
      ExtensionValue another = ((Value2) o1).asExtensionValue();
      // Timestamp-aware values compare by Instant. Other type -1 extensions compare by encoded
      // bytes.
      return another instanceof TimestampAware
        ? this.timestamp.equals(((TimestampValueImpl) (TimestampAware) another).timestamp)
        : -1 == another.getType() && Arrays.equals(this.getData(), another.getData());
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    return this.timestamp.hashCode();
  }

  @Override
  public final void pack(MessagePacker packer) throws IOException {
    packer.packTimestamp(this.timestamp);
  }

  @Override
  public final ExtensionValue asExtensionValue() {
    return this;
  }

  @Override
  public final TimestampValue asTimestampValue() {
    return this;
  }

  @Override
  public final String toString() {
    return this.timestamp.toString();
  }

  @Override
  public final String toJson() {
    return "\"" + this.timestamp.toString() + "\"";
  }
}
