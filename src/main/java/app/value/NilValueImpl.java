/*
 * Represents the msgpack nil value. It prints as null, packs as msgpack nil, and equals every
 * Value2 whose type is nil.
 */
package app.value;

import value.Value2;

import java.io.IOException;

import org.msgpack.core.MessagePacker;
import org.msgpack.value.ValueType;

public final class NilValueImpl extends AbstractValue implements Value2 {
  public final static NilValueImpl INSTANCE = new NilValueImpl();

  public NilValueImpl() {
  }

  @Override
  public final ValueType getValueType() {
    return ValueType.NIL;
  }

  @Override
  public final boolean equals(Object o) {
    if (o == this) {
      return true;
    } else {
      // Null and non-Value2 arguments give false. The fixed hash 0 keeps all equal nil values
      // hashing alike.
      return !(o instanceof Value2) ? false : ((AbstractValue) ((Value2) o)).getValueType().isNilType();
    }
  }

  @Override
  public final int hashCode() {
    return 0;
  }

  @Override
  public final String toJson() {
    return "null";
  }

  @Override
  public final String toString() {
    return "null";
  }

  @Override
  public final void pack(MessagePacker packer) throws IOException {
    packer.packNil();
  }
}
