/*
 * Decodes type-tagged values from a ByteReader into Serializable objects: readValue switches on a
 * type byte and recurses for list and object contents, while readMap and readString read counted
 * maps and short-prefixed strings.
 */
package unnamed;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;

public final class ValueDecoder
extends AbstractDataHolder {
    public long[] timestamps;
    public long[] values;
    public long startTime;

    public ValueDecoder(Object comps) {
        super(comps);
    }

    /**
     * Unknown type codes return null without reading further bytes, and the list and map readers
     * drop null results instead of storing them.
     */
    public static Serializable readValue(int valueType, ByteReader in) {
        switch (valueType) {
            default: {
                return null;
            }
            case 11: {
                // Type 11 holds milliseconds as a double, truncated to long, followed by two bytes
                // that are skipped.
                Date date = new Date((long)Double.longBitsToDouble(in.readLong()));
                in.skip(2);
                return date;
            }
            case 10: {
                int arraySize = in.readInt();
                ArrayList list = new ArrayList();
                for (int h = 0; h < arraySize; ++h) {
                    Serializable value = ValueDecoder.readValue(in.readByte(), in);
                    if (value == null) continue;
                    list.add(value);
                }
                return list;
            }
            case 8: {
                return ValueDecoder.readMap(in);
            }
            case 3: {
                HashMap hashMap = new HashMap();
                // Each entry is a key string followed by a type byte, so the terminating 9 also
                // comes after a key, which is discarded.
                do {
                    String key = ValueDecoder.readString(in);
                    int valueType2 = in.readByte();
                    // type 9 marks the end of the object
                    if (valueType2 == 9) {
                        return hashMap;
                    }
                    Serializable value = ValueDecoder.readValue(valueType2, in);
                    if (value == null) continue;
                    hashMap.put(key, value);
                } while (true);
            }
            case 2: {
                return ValueDecoder.readString(in);
            }
            case 1: {
                // Only the byte value 1 decodes as true; any other byte is false.
                return in.readByte() == 1;
            }
            case 0: {
                return Double.longBitsToDouble(in.readLong());
            }
        }
    }

    public static HashMap readMap(ByteReader in) {
        int arraySize = in.readInt();
        HashMap hashMap = new HashMap();
        for (int h = 0; h < arraySize; ++h) {
            String key = ValueDecoder.readString(in);
            Serializable value = ValueDecoder.readValue(in.readByte(), in);
            if (value == null) continue;
            hashMap.put(key, value);
        }
        return hashMap;
    }

    public static String readString(ByteReader in) {
        // The length is a signed short; the text comes from the backing array starting at the
        // position held before the skip, so length 3 at position 10 uses bytes 10 to 12.
        int strLength = in.readShort();
        int start = in.position;
        in.skip(strLength);
        return new String(in.data, start, strLength);
    }
}
