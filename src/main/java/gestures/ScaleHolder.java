/*
 * Carries one GestureController in a final field and adds no behavior.
 */
package gestures;

public final class ScaleHolder {
    public final GestureController value;

    public ScaleHolder(GestureController value) {
        this.value = value;
    }
}
