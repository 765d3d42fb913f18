package unnamed;

/**
 * Holds a single int value.
 */
public final class ValueBox {
    /**
     * Set only in the constructor and never reassigned afterwards.
     */
    public final int value;

    public ValueBox(int value) {
        this.value = value;
    }
}
