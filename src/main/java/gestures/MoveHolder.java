/*
 * Wraps one GestureController in a final field and has no other behavior.
 */
package gestures;

public final class MoveHolder {
    public final GestureController value;

    public MoveHolder(GestureController value) {
        this.value = value;
    }
}
