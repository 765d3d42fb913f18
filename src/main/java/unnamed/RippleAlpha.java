/*
 * Stateless value type whose instances are all equal. It exposes fixed alpha values for the
 * dragged, focused, hovered and pressed states only through hashCode and toString.
 */
package unnamed;

public final class RippleAlpha {

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            if (!(obj instanceof RippleAlpha)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override  // java.lang.Object
    public final int hashCode() {
        // Hashes the four constants in dragged, focused, hovered, pressed order with the
        // 31-multiplier scheme.
        return Float.hashCode(0.1F) + ((((Float.hashCode(0.16F) * 0x1F + Float.hashCode(0.1F)) * 0x1F) + Float.hashCode(0.08F)) * 0x1F);
    }

    @Override
    public final String toString() {
        return "RippleAlpha(draggedAlpha=0.16, focusedAlpha=0.1, hoveredAlpha=0.08, pressedAlpha=0.1)";
    }
}
