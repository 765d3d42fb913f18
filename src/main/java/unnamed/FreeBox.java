package unnamed;

/**
 * Wraps payload under the fixed chunk type that getType returns.
 */
public final class FreeBox implements qf0 {
    public final w74 payload;

    public FreeBox(w74 payload) {
        this.payload = payload;
    }

    @Override
    public final int getType() {
        // four-character code identifying this chunk type
        return 1718776947;
    }
}
