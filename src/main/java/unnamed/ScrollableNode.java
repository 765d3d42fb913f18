package unnamed;

import androidx.compose.foundation.gestures.Orientation;
import androidx.compose.ui.Modifier$Node;
import androidx.compose.ui.semantics.SemanticsProperties;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

/**
 * Layout and semantics node for a scroll container. The child is measured without a limit along
 * the scroll axis, and its own size is clamped to the constraints. The difference becomes the
 * maximum scroll, which is written into the shared ScrollState together with the viewport and
 * content sizes before the child is placed.
 */
public final class ScrollableNode extends Modifier$Node implements LayoutModifierNode, SemanticsModifier {
    /**
     * Shared with the placement callback; measure writes max, value, viewport and content into it.
     */
    public ScrollState state;
    /**
     * Chooses the axis for measuring, semantics and the sizes that are published.
     */
    public boolean isVertical;

    @Override
    public final int minIntrinsicWidth(androidx.compose.ui.node.f scope, ItemTransformer itemTransformer, int i) {
        return itemTransformer.minIntrinsicWidth(!this.isVertical ? Integer.MAX_VALUE : i);
    }

    /**
     * Marks the node scrollable and sets one axis range, vertical or horizontal, both built from
     * the same pair of callbacks on this node.
     */
    @Override
    public final void applySemantics(SemanticsPropertyReceiver semanticsPropertyReceiver) {
        ProcessorHelper.markScrollable(semanticsPropertyReceiver);
        ScrollAxisRange scrollAxisRange = new ScrollAxisRange(new ScrollAxisLambda(this, 0), new ScrollAxisLambda(this, 1));
        if (this.isVertical) {
            SemanticsPropertyKey verticalScrollAxisRange = SemanticsProperties.INSTANCE.getVerticalScrollAxisRange();
            Property property = ProcessorHelper.properties[13];
            verticalScrollAxisRange.getClass();
            semanticsPropertyReceiver.set(verticalScrollAxisRange, scrollAxisRange);
            return;
        }
        ProcessorHelper.setHorizontalScrollAxis(semanticsPropertyReceiver, scrollAxisRange);
    }

    @Override
    public final MeasureResult measure(MeasureScope measureScope, ItemTransformer itemTransformer, long j) {
        // The constraints are checked against the scroll orientation before anything is measured.
        OrientationChecker.checkOrientation(j, this.isVertical ? Orientation.Vertical : Orientation.Horizontal);
        // Only the scroll axis is given Integer.MAX_VALUE; the cross axis keeps its maximum and
        // both minimums drop to 0.
        int iMaxHeight = this.isVertical ? Integer.MAX_VALUE : Constraints.maxHeight(j);
        int iMaxWidth = this.isVertical ? Constraints.maxWidth(j) : Integer.MAX_VALUE;
        Placeable placeable = itemTransformer.measure(Constraints.copyWithBounds(j, 0, iMaxWidth, 0, iMaxHeight, 5));
        int width = placeable.width;
        int maxWidth = Constraints.maxWidth(j);
        // The node never reports a size above the constraints, even when the child is larger.
        if (width > maxWidth) {
            width = maxWidth;
        }
        int height = placeable.height;
        int maxHeight = Constraints.maxHeight(j);
        if (height > maxHeight) {
            height = maxHeight;
        }
        // how far the content reaches past the viewport along the scroll axis
        int maxScroll = placeable.height - height;
        // For example, vertically with a max height of 800 and a child 1200 tall, height is 800
        // and maxScroll is 400; with a child 600 tall, maxScroll is 0.
        int horizontalOverflow = placeable.width - width;
        if (!this.isVertical) {
            maxScroll = horizontalOverflow;
        }
        ScrollState scrollState = this.state;
        MutableIntState maxValueState = scrollState.maxValueState;
        MutableIntState valueState = scrollState.valueState;
        // The maximum is published before the current value is clamped, so both agree when
        // placement runs.
        maxValueState.setIntValue(maxScroll);
        Snapshot currentSnapshot = SnapshotHelper.getCurrentSnapshot();
        Function1 readObserver = currentSnapshot != null ? currentSnapshot.getReadObserver() : null;
        Snapshot nestedSnapshot = SnapshotHelper.takeNestedSnapshot(currentSnapshot);
        try {
            // A scroll value past the new maximum is pulled back; a value of 500 against a maximum
            // of 400 becomes 400.
            if (valueState.getIntValue() > maxScroll) {
                valueState.setIntValue(maxScroll);
            }
            Unit unit = Unit.INSTANCE;
        } finally {
            SnapshotHelper.restoreSnapshot(currentSnapshot, nestedSnapshot, readObserver);
        }
        // Viewport is the clamped size on the scroll axis, and content is the child's full size
        // there.
        this.state.viewportState.setIntValue(this.isVertical ? height : width);
        this.state.contentState.setIntValue(this.isVertical ? placeable.height : placeable.width);
        // Placement receives maxScroll and the placeable, so the child is laid out with the state
        // just written.
        return measureScope.layout(width, height, EmptyMapHolder.EMPTY_MAP, new LambdaDispatcher(maxScroll, 3, this, placeable));
    }

    @Override
    public final int maxIntrinsicWidth(androidx.compose.ui.node.f scope, ItemTransformer itemTransformer, int i) {
        return itemTransformer.maxIntrinsicWidth(this.isVertical ? Integer.MAX_VALUE : i);
    }

    @Override
    public final int minIntrinsicHeight(androidx.compose.ui.node.f scope, ItemTransformer itemTransformer, int i) {
        return itemTransformer.minIntrinsicHeight(this.isVertical ? Integer.MAX_VALUE : i);
    }

    @Override
    public final int maxIntrinsicHeight(androidx.compose.ui.node.f scope, ItemTransformer itemTransformer, int i) {
        return itemTransformer.maxIntrinsicHeight(!this.isVertical ? Integer.MAX_VALUE : i);
    }
}
