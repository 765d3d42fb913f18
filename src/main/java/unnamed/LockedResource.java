/*
 * Calls c on its e17 instance while holding this object's monitor.
 */
package unnamed;

import kotlin.Unit;

public final class LockedResource {
    public final e17 clearable = new e17();

    public final void clear() {
        synchronized (this) {
            clearable.c();
            Unit unit = Unit.INSTANCE;
        }
    }
}
