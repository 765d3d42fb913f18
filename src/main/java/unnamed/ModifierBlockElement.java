/*
 * Modifier element that builds a ModifierNode carrying a one-argument block and, on update, puts
 * the current block into the existing node.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

import kotlin.jvm.functions.Function1;

final class ModifierBlockElement extends lx6 {
    public final Function1 block;

    public ModifierBlockElement(Function1 function1) {
        this.block = function1;
    }

    @Override
    public final Modifier$Node create() {
        ModifierNode modifierNode = new ModifierNode();
        modifierNode.block = this.block;
        return modifierNode;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof ModifierBlockElement)) {
            return false;
        }
        // Equal only when both hold the very same block instance, so a newly created lambda makes
        // elements unequal.
        if (this.block == ((ModifierBlockElement) obj).block) {
            return true;
        }
        return false;
    }

    /**
     * Reuses the node and only replaces its block, so state held in the node survives.
     */
    @Override
    public final void update(Modifier$Node modifier$Node) {
        ((ModifierNode) modifier$Node).block = this.block;
    }

    @Override
    public final int hashCode() {
        return this.block.hashCode();
    }
}
