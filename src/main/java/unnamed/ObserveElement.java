/*
 * Modifier element that creates an insets-observing node carrying the onChanged function, and on
 * update swaps in a new function and recomputes the insets. Equality and hashing use the function
 * itself, so passing a new lambda instance makes the element unequal and triggers updateNode.
 */
package unnamed;

import androidx.compose.ui.Modifier;

import kotlin.jvm.functions.Function1;

final class ObserveElement extends NodeElement {
    public final Function1 onChanged;

    public ObserveElement(Function1 onChanged) {
        this.onChanged = onChanged;
    }

    @Override
    public final Modifier.Node createNode() {
        // The node starts from InsetsDefaults.initial, and the function is attached right after
        // construction.
        InsetsObserverNode node = new InsetsObserverNode(InsetsDefaults.initial);
        node.onChanged = this.onChanged;
        return node;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            return (obj instanceof ObserveElement) && this.onChanged == ((ObserveElement) obj).onChanged;
        }
        return true;
    }

    @Override
    public final void updateNode(Modifier.Node node) {
        InsetsObserverNode target = (InsetsObserverNode) node;
        Function1 current = target.onChanged;
        Function1 onChanged = this.onChanged;
        // Acts only when the function instance changes. With a source present it recomputes the
        // insets through the new function and calls refresh only if the result differs from the
        // stored insets. With no source it just stores the function.
        if (current != onChanged) {
            target.onChanged = onChanged;
            InsetsSource bounds = target.source;
            if (bounds != null) {
                Insets2 insets = (Insets2) onChanged.invoke(bounds);
                if (!ObjectUtils.areEqual(insets, target.insets)) {
                    target.insets = insets;
                    target.refresh();
                }
            }
        }
    }

    @Override
    public final int hashCode() {
        return this.onChanged.hashCode();
    }
}
