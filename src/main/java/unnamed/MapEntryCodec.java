/*
 * Writes and sizes a key/value entry as two fields, the key as field 1 and the value as field 2,
 * each encoded with the zzaig type kept in an EndpointResolver's b and c slots, which the
 * constructor fills.
 */
package unnamed;

import com.google.android.gms.internal.measurement.zzaig;

import java.io.IOException;

public final class MapEntryCodec {
    public final EndpointResolver keyValue;

    public MapEntryCodec(zzaig keyType, zzaig valueType, Object defaultValue) {
        this.keyValue = new EndpointResolver(19, keyType, valueType, defaultValue);
    }

    public static void writeEntry(AbstractDataHolder holder, EndpointResolver endpoints, Object key, Object value) throws IOException {
        i3d.b(holder, (zzaig) endpoints.b, 1, key);
        i3d.b(holder, (zzaig) endpoints.c, 2, value);
    }

    public static int computeEntrySize(EndpointResolver endpoints, Object key, Object value) {
        zzaig keyType = (zzaig) endpoints.b;
        zzaig valueType = (zzaig) endpoints.c;
        int keySize = i3d.c(keyType, 1, key);
        int valueSize = i3d.c(valueType, 2, value);
        // The size is the plain sum of both fields, with no extra length or framing added here.
        return keySize + valueSize;
    }
}
