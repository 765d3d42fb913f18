/*
 * Value holder for a support status code. Equality and hash use the code alone.
 */
package unnamed;

public final class SupportState {
    public final int state;

    @Override
    public final String toString() {
        int current = this.state;
        String label;
        // Code 1 is SUPPORTED and 2 is UNSUPPORTED; every other value, including 0 or negatives,
        // prints as UNKNOWN.
        if (current == 1) {
            label = "SUPPORTED";
        } else if (current == 2) {
            label = "UNSUPPORTED";
        } else {
            label = "UNKNOWN";
        }

        return label;
    }

    public SupportState(int state) {
        this.state = state;
    }

    @Override
    public final int hashCode() {
        return Integer.hashCode(this.state);
    }

    @Override
    public final boolean equals(Object other) {
        if (!(other instanceof SupportState)) {
            return false;
        } else {
            return this.state == ((SupportState)other).state;
        }
    }
}
