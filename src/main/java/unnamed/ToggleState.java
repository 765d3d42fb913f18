/*
 * Holds an enabled flag fixed at construction, an atomic reference that starts empty for a pending
 * value, and a float ratio that starts at zero.
 */
package unnamed;

import java.util.concurrent.atomic.AtomicReference;

public final class ToggleState {
    public final boolean enabled;
    public final AtomicReference pending;
    public final ParcelableMutableFloatState ratio;

    public ToggleState(boolean enabled) {
        this.enabled = enabled;
        this.pending = new AtomicReference(null);
        this.ratio = new ParcelableMutableFloatState(0.0F);
    }
}
