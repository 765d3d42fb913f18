/*
 * Keeps one GestureController in a final field, with no other members.
 */
package gestures;

public final class ShoveHolder {
    public final GestureController value;

    public ShoveHolder(GestureController value) {
        this.value = value;
    }
}
