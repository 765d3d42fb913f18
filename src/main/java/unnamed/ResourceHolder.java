/*
 * Holds a WorkSpecStore together with a SlotGate created with the value 2.
 */
package unnamed;

public final class ResourceHolder {
    public final WorkSpecStore store;
    public final SlotGate gate;

    public ResourceHolder(WorkSpecStore store) {
        this.store = store;
        this.gate = new SlotGate(2);
    }
}
