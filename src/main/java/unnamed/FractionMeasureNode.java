/*
 * A Compose layout modifier node that measures its single child with the incoming constraints and
 * reports the child's own size as its size. Placement is left to a PlacementAction of kind 5,
 * which receives this node and the placeable.
 */
package unnamed;

import androidx.compose.ui.Modifier$Node;

public final class FractionMeasureNode extends Modifier$Node implements LayoutMeasuringNode {
    public FractionMeasureNode() {
        super();
    }

    public float fraction;
    public float offset;
    public boolean isActive;

    @Override
    public final boolean J0() {
        return false;
    }

    @Override
    public final MeasureOutcome measure(MeasureScopeHost $this$measure, ItemTransformer measurable, long constraints) {
        Placeable placeable = measurable.measure(constraints);
        int width = placeable.a;
        int height = placeable.b;
        PlacementAction placement = new PlacementAction(5, this, placeable);
        // No alignment lines are passed, so the layout takes exactly the child's measured width
        // and height.
        MeasureOutcome result = $this$measure.layout(width, height, EmptyMapHolder.INSTANCE, placement);
        return result;
    }
}
