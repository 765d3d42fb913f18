/*
 * Compose modifier element that holds a radius and a flag. It copies both into a
 * FloatBoolModifierNode when creating a node and again when updating one. Elements with equal
 * radius and flag compare equal and hash alike.
 */
package unnamed;

import androidx.compose.ui.Modifier;

public final class FloatBoolModifierElement extends ModifierElement {

    public final float radius;
    public final boolean inLibrary;

    public FloatBoolModifierElement(float radius, boolean wrapping) {
        this.radius = radius;
        // The wrapping argument is kept under the name inLibrary.
        this.inLibrary = wrapping;
    }

    @Override
    public final Modifier.Node createNode() {
        FloatBoolModifierNode node = new FloatBoolModifierNode();
        node.radius = this.radius;
        node.inLibrary = this.inLibrary;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        FloatBoolModifierElement other = obj instanceof FloatBoolModifierElement ? (FloatBoolModifierElement) obj : null;
        if (other == null) {
            return false;
        }
        return this.radius == other.radius && this.inLibrary == other.inLibrary;
    }

    @Override
    public final void updateNode(Modifier.Node node) {
        FloatBoolModifierNode node2 = (FloatBoolModifierNode) node;
        node2.radius = this.radius;
        node2.inLibrary = this.inLibrary;
    }

    @Override
    public final int hashCode() {
        // The hash is flagHash + radiusHash * 31. For example, radius 0f hashes to 0, leaving 1231
        // for true or 1237 for false.
        return Boolean.hashCode(this.inLibrary) + (Float.hashCode(this.radius) * 31);
    }
}
