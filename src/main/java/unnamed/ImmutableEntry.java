/*
 * Read-only Map.Entry holding a fixed key and value, where kind picks the equality rules. Kind 0
 * follows the Map.Entry contract for equals, hashCode and toString, and any other kind falls back
 * to Object identity and the default string form. setValue throws for every kind.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.markers.KMappedMarker;

import java.util.Map;

public class ImmutableEntry implements Map.Entry, KMappedMarker {

    /**
     * Selects the equality rules; only 0 gets special handling in equals, hashCode and toString.
     */
    public final int kind;
    public final Object key;
    public final Object value;

    @Override
    public final Object getKey() {
        switch(kind) {
            case 1: {return key;
            }
        }
        return key;
    }

    @Override
    public Object getValue() {
        switch(kind) {
            case 1: {return value;
            }
        }
        return value;
    }

    @Override
    public Object setValue(Object object) {
        switch(kind) {
            case 0: throw new UnsupportedOperationException("Operation is not supported for read-only collection");
        }
        throw new UnsupportedOperationException("Operation is not supported for read-only collection");
    }

    public ImmutableEntry(int kind, Object key2, Object value2) {
        this.kind = kind;
        key = key2;
        value = value2;
    }

    @Override
    public int hashCode() {
        switch(kind) {
            case 0: {
                Object object = key;
                int n2 = 0;
                // A null key or value contributes 0. For example, a key hash of 5 and a value hash
                // of 3 give 5 ^ 3 = 6, the same as any Map.Entry with an equal key and value.
                int n3 = object != null ? object.hashCode() : 0;
                object = getValue();
                if (object != null) {
                    n2 = object.hashCode();
                }
                return n3 ^ n2;
            }
        }
        return super.hashCode();
    }

    @Override
    public boolean equals(Object object) {
        switch(kind) {
            case 0: {
                Map.Entry object2;
                // Any Map.Entry implementation can compare equal, not only this class, as long as
                // its key and value match under null-aware equality.
                if (object instanceof Map.Entry) {
                    object2 = (Map.Entry)object;
                } else {
                    object2 = null;
                }
                boolean bl = false;
                if (object2 == null) return false;
                boolean bl2 = bl;
                if (!Intrinsics.areEqual(object2.getKey(), key)) return bl2;
                bl2 = bl;
                if (!Intrinsics.areEqual(object2.getValue(), this.getValue())) return bl2;
                return true;
            }
        }
        return super.equals(object);
    }

    @Override
    public String toString() {
        switch(kind) {
            case 0: {
                return this.key + "=" + this.getValue();
            }
        }
        return super.toString();
    }
}
