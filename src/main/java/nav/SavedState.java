/*
 * Immutable pair of a destination id and its argument Bundle; the constructor stores the Bundle
 * reference without copying it.
 */
package nav;

import android.os.Bundle;

public final class SavedState {
    public final int destinationId;
    public final Bundle arguments;

    public SavedState(int destinationId, Bundle arguments) {
        this.destinationId = destinationId;
        this.arguments = arguments;
    }
}
