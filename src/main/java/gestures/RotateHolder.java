/*
 * Holds a single GestureController in a final field, with nothing else.
 */
package gestures;

public final class RotateHolder {
    public final GestureController value;

    public RotateHolder(GestureController value) {
        this.value = value;
    }
}
