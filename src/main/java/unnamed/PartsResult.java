/*
 * Pairs a status code with a list of parts. Its string form shows only the status as described by
 * ItemRef, not the parts.
 */
package unnamed;

import java.util.ArrayList;

public final class PartsResult {

    public final int status;
    public final ArrayList parts;

    public PartsResult(int status, ArrayList parts) {
        this.status = status;
        this.parts = parts;
    }

    @Override
    public final String toString() {
        return ItemRef.describe(this.status);
    }
}
