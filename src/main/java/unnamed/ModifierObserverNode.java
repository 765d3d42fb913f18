/*
 * Compose modifier node that keeps itself in its ModifierOwner's observers: M0 registers the node,
 * N0 removes it, and J0 returns false.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

public final class ModifierObserverNode extends Modifier$Node {
    public ModifierOwner modifierOwner;

    @Override
    public final boolean J0() {
        return false;
    }

    @Override
    public final void M0() {
        ModifierOwner owner = this.modifierOwner;
        if (owner != null) {
            // Removing before adding means repeated M0 calls leave a single registration instead
            // of stacking entries.
            owner.observers.remove(this);
        }
        if (owner != null) {
            owner.observers.add(this);
        }
        this.modifierOwner = owner;
    }

    @Override
    public final void N0() {
        ModifierOwner owner = this.modifierOwner;
        if (owner != null) {
            owner.observers.remove(this);
        }
    }
}
