/*
 * Value type for a pointer icon identified by an integer type code, where two instances are equal
 * exactly when they have the same class and the same code.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerIcon;

public final class AndroidPointerIconType implements PointerIcon {
    public final int type;

    public AndroidPointerIconType(int type) {
        this.type = type;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        // A null argument yields a null class and so compares unequal; the hash code is the type
        // code itself, so equal icons always hash alike.
        Class cls = obj != null ? obj.getClass() : null;
        if (!AndroidPointerIconType.class.equals(cls)) {
            return false;
        }
        obj.getClass();
        return this.type == ((AndroidPointerIconType) obj).type;
    }

    public int hashCode() {
        return this.type;
    }

    public String toString() {
        return "AndroidPointerIcon(type=" + this.type + ')';
    }
}
