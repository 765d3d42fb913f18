/*
 * Parent-data modifier node that gives a layout child a cross-axis alignment taken from its
 * handler. It reuses the incoming LayoutParentData or creates a new one.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

public final class DataStreamModifierNode extends Modifier$Node implements ParentDataNode {
    public AlignLine handler;

    @Override
    public final Object transformData(ScreenDensity density, Object inputScope) {
        LayoutParentData parentData;
        // Input of any other type, including null, is dropped, and a fresh LayoutParentData is
        // used instead.
        if (inputScope instanceof LayoutParentData) {
            parentData = (LayoutParentData) inputScope;
        } else {
            parentData = null;
        }
        if (parentData == null) {
            parentData = new LayoutParentData();
        }
        // Any cross-axis alignment already set by an earlier modifier is overwritten.
        parentData.crossAxisAlignment = new LineCrossAlignment(new AlignLineProvider(this.handler));
        return parentData;
    }
}
