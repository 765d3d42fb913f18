/*
 * Holds a fixed integer value and a dirty flag that starts as false.
 */
package unnamed;

public final class CounterState {
    public final int value;
    public boolean dirty = false;

    public CounterState(final int value) {
        super();
        this.value = value;
    }
}
