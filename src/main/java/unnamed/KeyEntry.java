/*
 * Describes one key entry: its key, its status, its index and its primary and pending flags. The
 * status is also mapped to a TagLogger value. ENABLED and DESTROYED map to the value of the same
 * name, and every other status maps to DISABLED. A null status makes the switch throw
 * NullPointerException.
 */
package unnamed;

import com.google.crypto.tink.proto.KeyStatusType;

public final class KeyEntry {
    public final MapFactory key;
    public final boolean pending;
    public final boolean primary;
    public final int keyIndex;
    public final TagLogger statePriority;
    public final KeyStatusType status;

    public KeyEntry(MapFactory mapFactory, KeyStatusType keyStatusType, int i, boolean z, boolean z2) {
        TagLogger tagLogger;
        this.key = mapFactory;
        this.status = keyStatusType;
        switch (keyStatusType) {
            case ENABLED:
                tagLogger = TagLogger.ENABLED;
                break;
            case DESTROYED:
                tagLogger = TagLogger.DESTROYED;
                break;
            default:
                tagLogger = TagLogger.DISABLED;
                break;
        }
        this.statePriority = tagLogger;
        this.keyIndex = i;
        this.primary = z;
        this.pending = z2;
    }
}
