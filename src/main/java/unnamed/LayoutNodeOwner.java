/*
 * Owner of a layout node that exposes its state, parent and depth and can request layout,
 * invalidate or be disposed.
 */
package unnamed;

public interface LayoutNodeOwner extends ItemTransformer {
    void setListener(MultiCaseFunction listener);

    OwnerState getState();

    androidx.compose.ui.node.b getLayoutNode();

    LayoutNodeOwner getParent();

    int getDepth();

    void requestLayout();

    void invalidate();

    void dispose();
}
