/*
 * Base for a node in a ReactiveGraph. Each real change of the node's active flag moves the graph's
 * shared activeCount by one, and a node that turns active is handed to the graph's activate.
 * Subclasses must supply checkChanged and may override onActivated and handleEvent, which by
 * default reports false.
 */
package unnamed;

public abstract class ReactiveNode {
    public final ReactiveGraph graph;
    public final ChangeTracker tracker;

    public int version;
    public boolean active;

    public ReactiveNode(ReactiveGraph graph, ChangeTracker changeTracker) {
        this.graph = graph;
        // A version of -1 marks a node that has not yet been given a version.
        version = -1;
        tracker = changeTracker;
    }

    public final void setActive(boolean value) {
        // Setting the flag to its current value does nothing, so the count changes once per real
        // transition.
        if (value != active) {
            active = value;

            // Activation adds 1 and deactivation subtracts 1, so the graph's count equals the
            // number of active nodes if every change goes through here.
            int delta = value ? 1 : -1;
            ReactiveGraph graphRef = graph;
            int before = graphRef.activeCount;
            graphRef.activeCount = delta + before;
            // The updating flag keeps a nested call from starting a second settle loop; only the
            // outermost caller runs it.
            value = graphRef.updating;
            if (!value) {
                graphRef.updating = true;
                // Spins until the active count stops changing.
                while (true) {
                    int cur;
                    try {
                        cur = graphRef.activeCount;
                    } catch (Throwable th) {
                        // The flag is cleared before rethrowing, so a failure does not leave the
                        // graph marked as updating.
                        graphRef.updating = false;
                        throw th;
                    }
                    if (before == cur) {
                        graphRef.updating = false;
                        break;
                    }
                    before = cur;
                }
            }
            // Uses the field rather than the parameter, which was reused for the updating flag
            // above. Only a change to active reaches the graph's activate; deactivation just
            // lowers the count.
            if (active) {
                graphRef.activate(this);
            }
        }
    }

    public void onActivated() {
    }

    public abstract boolean checkChanged();

    public boolean handleEvent(final OwnerRef ownerRef) {
        return false;
    }
}
