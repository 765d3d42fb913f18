/*
 * Computes one of two values when invoked: the owner's content, or the rectangle of the focused
 * element in the owner's focus target. The kind given at construction picks the branch. The owner
 * is read at call time, so each invoke reflects the current focus state.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.focus.FocusStateImpl;

import kotlin.jvm.functions.Function0;

public final class FocusedNodeLookup implements Function0 {
    public final int kind;
    public final FocusableNode owner;

    public FocusedNodeLookup(FocusableNode focusableNode, int i) {
        this.kind = i;
        this.owner = focusableNode;
    }

    @Override // kotlin.jvm.functions.Function0
    public final Object invoke() {
        switch (this.kind) {
            case 0:
                return this.owner.content;
            default:
                FocusableNode focusableNode = this.owner;
                FocusTargetDelegate focusTarget = focusableNode.focusTarget;
                NodeBounds bounds = null;
                if (!((Modifier$Node) focusTarget).a_2.n) {
                    return null;
                }
                FocusStateImpl focusState = ((FocusTargetEntry) focusTarget).focusState();
                // Without focus the result is null. If the target itself is focused, its own rect
                // is used. If focus sits on a descendant instead, the active target's rect is
                // mapped into this target's coordinates, and it stays null when there is no active
                // target.
                if (focusState.getHasFocus()) {
                    if (focusState.isFocused()) {
                        bounds = ((FocusTargetEntry) focusTarget).focusRect(null);
                    } else {
                        FocusTargetEntry activeTarget = ((FocusOwnerController) NodeStackUtils.requireOwner(focusTarget).getFocusOwner()).activeFocusTarget();
                        if (activeTarget != null) {
                            bounds = activeTarget.focusRect(NodeStackUtils.requireCoordinates(focusTarget));
                        }
                    }
                }
                return bounds;
        }
    }
}
