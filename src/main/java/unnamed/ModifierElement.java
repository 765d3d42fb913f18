/*
 * A Compose modifier element tied to one ModifierOwner. It creates ModifierObserverNode instances
 * that remember the owner. On update, it moves a node from its previous owner's observers to the
 * current owner's. Equality depends only on the owner.
 */
package unnamed;

import androidx.compose.ui.Modifier;

final class ModifierElement extends lx6 {
    public final ModifierOwner source;

    public ModifierElement(ModifierOwner source) {
        this.source = source;
    }

    @Override
    public Modifier.Node d() {
        // The new node only records the owner and is not added to its observers here; registration
        // with an owner happens in h.
        ModifierObserverNode node = new ModifierObserverNode();
        node.modifierOwner = source;
        return node;
    }

    @Override
    public void h(Modifier.Node node) {
        ModifierObserverNode observerNode = (ModifierObserverNode) node;
        // Move the node's registration from its previous owner to the current one
        ModifierOwner previous = observerNode.modifierOwner;
        if (previous != null) {
            previous.observers.remove(observerNode);
        }
        ModifierOwner current = this.source;
        if (current != null) {
            current.observers.add(observerNode);
        }
        // The owner is recorded after the move, so the next update removes the node from this
        // owner; a null source leaves the node registered nowhere.
        observerNode.modifierOwner = current;
    }

    @Override
    public boolean equals(Object other) {
        if (this == other) return true;
        // Elements compare equal when their sources match under Equality.areEqual, whatever else
        // differs.
        if (other instanceof ModifierElement && Equality.areEqual(this.source, ((ModifierElement) other).source)) {
            return true;
        }
        return false;
    }

    @Override
    public int hashCode() {
        return this.source.hashCode();
    }
}
