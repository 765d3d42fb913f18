/*
 * Measures by filling the whole space the incoming constraints allow and hands placement of the
 * children to a MultiCaseLambda built with mode 17.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.functions.Function0;

public final class ContentMeasurePolicy implements LayoutMeasurePolicy {
    public final Function0 contentFactory;

    public ContentMeasurePolicy(Function0 contentFactory) {
        this.contentFactory = contentFactory;
    }

    @Override
    public final LayoutMeasureResult measure(LayoutMeasureScope outerMeasureScope, List outerMeasurables, long outerConstraints) {
        // For example, max width 1080 and max height 1920 give a 1080 by 1920 layout whatever the
        // children measure.
        int width = ConstraintUtils.maxWidth(outerConstraints);
        int height = ConstraintUtils.maxHeight(outerConstraints);
        MultiCaseLambda block = new MultiCaseLambda(17, outerMeasurables, this);
        return outerMeasureScope.layout(width, height, EmptyMapHolder.EMPTY, block);
    }
}
