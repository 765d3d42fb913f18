/*
 * Holds a msgpack map as one flat Value2 array of alternating keys and values, and gives it
 * equality, hashing, text, JSON and msgpack forms. equals and hashCode follow the java.util.Map
 * contract through ArrayMapView, so pair order does not matter. toString, toJson and pack walk the
 * array two elements at a time.
 */
package app.value;

import value.MapValue;
import value.Value2;

import java.io.IOException;
import java.util.AbstractMap;

import org.msgpack.core.MessagePacker;
import org.msgpack.value.ValueType;

public final class MapValueImpl extends AbstractValue implements MapValue, Value2 {
  /**
   * Shared zero-pair map: toString and toJson give {} and pack writes a header of 0.
   */
  public static final MapValueImpl EMPTY = new MapValueImpl(new Value2[0]);

  public final Value2[] elements;

  public MapValueImpl(Value2[] elements) {
    this.elements = elements;
  }

  @Override
  public final ValueType getValueType() {
    return ValueType.MAP;
  }

  @Override
  public final MapValueImpl asMapValue() {
    return this;
  }

  @Override
  public final MapValueImpl toMapValue() {
    return this;
  }

  @Override
  public final boolean equals(Object o1) {
    if (o1 == this) {
      return true;
    } else if (o1 instanceof Value2 && ((AbstractValue) ((Value2) o1)).getValueType().isMapType()) {
      // Both arrays are viewed as Maps, so AbstractMap.equals compares entry sets and {a:1,b:2}
      // equals {b:2,a:1}.
      AbstractMap map1 = new ArrayMapView(this.elements);
      AbstractMap map2 = new ArrayMapView(((Value2) o1).toMapValue().elements);
      return map1.equals(map2);
    } else {
      return false;
    }
  }

  @Override
  public final int hashCode() {
    int hash = 0;

    for (int i = 0; i < this.elements.length; i += 2) {
      // Adds key hash XOR value hash for each pair, as Map.hashCode does, so the sum does not
      // depend on pair order. A pair with hashes 5 and 3 adds 6.
      hash += this.elements[i].hashCode() ^ this.elements[i + 1].hashCode();
    }

    return hash;
  }

  @Override
  public final String toString() {
    if (this.elements.length == 0) {
      return "{}";
    } else {
      StringBuilder sb = io.intercom.android.sdk.m5.conversation.ui.k_2.m("{");

      // The first pair is written before the loop so commas appear only between pairs, as in
      // {"a":1,"b":2}.
      appendValue(sb, this.elements[0]);
      sb.append(":");
      appendValue(sb, this.elements[1]);

      for (int i = 2; i < this.elements.length; i += 2) {
        sb.append(",");
        appendValue(sb, this.elements[i]);
        sb.append(":");
        appendValue(sb, this.elements[i + 1]);
      }

      sb.append("}");
      return sb.toString();
    }
  }

  public static void appendValue(StringBuilder sb, Value2 v) {
    // Raw values, which are strings and binaries, go through toJson so they appear quoted; other
    // values use toString.
    if (((AbstractValue) v).getValueType().isRawType()) {
      sb.append(((AbstractValue) v).toJson());
    } else {
      sb.append(v.toString());
    }

  }

  @Override
  public final String toJson() {
    if (this.elements.length == 0) {
      return "{}";
    } else {
      StringBuilder sb = io.intercom.android.sdk.m5.conversation.ui.k_2.m("{");

      Value2 key = this.elements[0];
      if (((AbstractValue) key).getValueType().isRawType()) {
        sb.append(((AbstractValue) key).toJson());
      } else {
        // JSON object names must be strings, so a non-raw key such as an integer is passed as its
        // toString text.
        BaseStringValue.appendJsonString(sb, key.toString());
      }

      sb.append(":");
      sb.append(this.elements[1].toJson());

      for (int i = 2; i < this.elements.length; i += 2) {
        sb.append(",");
        key = this.elements[i];
        if (((AbstractValue) key).getValueType().isRawType()) {
          sb.append(((AbstractValue) key).toJson());
        } else {
          BaseStringValue.appendJsonString(sb, key.toString());
        }

        sb.append(":");
        sb.append(this.elements[i + 1].toJson());
      }

      sb.append("}");
      return sb.toString();
    }
  }

  @Override
  public final void pack(MessagePacker packer) throws IOException {
    Value2[] elements = this.elements;
    int numKVs = elements.length / 2;

    // The header counts pairs, then every element is packed in array order. Four elements give
    // header 2 followed by k0, v0, k1, v1.
    packer.packMapHeader(numKVs);

    for (int i = 0; i < elements.length; ++i) {
      elements[i].pack(packer);
    }

  }
}
