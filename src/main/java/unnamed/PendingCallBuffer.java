/*
 * Two parallel arrays, values and entries, both of length n and tied to one owner node, plus a
 * size counter that starts at zero.
 */
package unnamed;

public final class PendingCallBuffer {
    public final CoroutineContextNode owner;
    public final Object[] values;
    public final PendingCall[] entries;
    public int size;

    public PendingCallBuffer(int n, CoroutineContextNode coroutineContextNode) {
        this.owner = coroutineContextNode;
        this.values = new Object[n];
        this.entries = new PendingCall[n];
    }
}
