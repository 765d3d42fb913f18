/*
 * Int-backed value type. Two modes are equal exactly when their values match, hashCode is the
 * value itself, and toString gives, for example, TorchMode(value=2).
 */
package unnamed;

public final class TorchMode {

    public final int value;

    public TorchMode(int value) {
        this.value = value;
    }

    public final boolean equals(Object o) {
        if (!(o instanceof TorchMode)) {
            return false;
        }
        return this.value == ((TorchMode) o).value;
    }

    public final int hashCode() {
        return this.value;
    }

    public final String toString() {
        return ("TorchMode(value=" + this.value + ')');
    }
}
