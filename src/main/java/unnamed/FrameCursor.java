/*
 * State node over backend state that adds a mutable integer position.
 */
package unnamed;

public final class FrameCursor extends StateNode {
    public int position;

    public FrameCursor(BackendState backendState) {
        super(backendState);
    }
}
