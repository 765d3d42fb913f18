/*
 * measure finds the three children by layout id and measures the two icons first. It then gives
 * the title only the width the icons leave, and derives the bar height from minSpacing, the
 * title's height and widthProvider's value. Placement is handed to a TopBarPlacement built from
 * all those measurements. The intrinsic methods query each child directly and keep no state
 * between calls.
 */
package unnamed;

import java.util.List;

/**
 * Top-bar layout. measure needs children with layout ids "navigationIcon", "actionIcons" and
 * "title", and a missing one ends in the no-such-element error. Intrinsic heights take the tallest
 * child, but never less than minSpacing in px, and intrinsic widths add up.
 */
public final class IntrinsicRowLayout implements LayoutMeasurePolicy {
    /**
     * Read once per measure; its rounded value is added to the bar height when the max height is
     * bounded.
     */
    public final FloatProvider widthProvider;
    /**
     * Lower bound for the bar height and the intrinsic heights, converted to px with the density
     * scope before use.
     */
    public final float minSpacing;

    public IntrinsicRowLayout(FloatProvider widthProvider, float minSpacing) {
        this.widthProvider = widthProvider;
        this.minSpacing = minSpacing;
    }

    @Override
    public final int minIntrinsicHeight(DensityScope scope, List list2, int size) {
        int count = list2.size();
        // Starting from the spacing in px makes it the floor: with spacing 64 and children 40 and
        // 72 the result is 72; with a single 40 child it is 64.
        int total = scope.roundToPx(minSpacing);
        for (int index = 0; index < count; index++) {
            total = Math.max(total, ((ItemTransformer) list2.get(index)).minIntrinsicHeight(size));
        }
        return total;
    }

    @Override
    public final LayoutResult measure(MeasureContext context, List measurables, long constraints) {
        int count = measurables.size();
        int height = 0;
        for (int i = 0; i < count; i++) {
            ItemTransformer navigation = (ItemTransformer) measurables.get(i);
            if (StringUtils.areEqual(StorageDirs.layoutId(navigation), "navigationIcon")) {
                // The icons are measured before the title because the title's width limit depends
                // on their widths.
                MeasuredItem navigationItem = navigation.measure(ConstraintsUtil.copy(constraints, 0, 0, 0, 0, 14));
                int actionCount = measurables.size();
                // Each id is searched over the whole list, so the first child with a matching id
                // wins and the children's order does not matter.
                for (int j = 0; j < actionCount; j++) {
                    ItemTransformer actions = (ItemTransformer) measurables.get(j);
                    if (StringUtils.areEqual(StorageDirs.layoutId(actions), "actionIcons")) {
                        MeasuredItem actionsItem = actions.measure(ConstraintsUtil.copy(constraints, 0, 0, 0, 0, 14));
                        // Width left for the title between the icons
                        int titleMaxWidth;
                        // An unbounded width is passed to the title unchanged; subtracting the
                        // icon widths from Integer.MAX_VALUE would turn it into a finite limit.
                        if (ConstraintsUtil.maxWidth(constraints) == Integer.MAX_VALUE) {
                            titleMaxWidth = ConstraintsUtil.maxWidth(constraints);
                        } else {
                            // For example, a max width of 400 with a 48-wide navigation icon and
                            // 96-wide actions leaves 256; if the icons together exceed 400, the
                            // width is clamped to 0.
                            titleMaxWidth = ConstraintsUtil.maxWidth(constraints) - navigationItem.width - actionsItem.width;
                            if (titleMaxWidth < 0) {
                                titleMaxWidth = 0;
                            }
                        }
                        int titleCount = measurables.size();
                        for (int k = 0; k < titleCount; k++) {
                            ItemTransformer title = (ItemTransformer) measurables.get(k);
                            if (StringUtils.areEqual(StorageDirs.layoutId(title), "title")) {
                                MeasuredItem titleItem = title.measure(ConstraintsUtil.copy(constraints, 0, titleMaxWidth, 0, 0, 12));
                                AlignmentLineKey baseline = BaselineLines.lastBaseline;
                                // Integer.MIN_VALUE means the title reports no last baseline, and
                                // 0 is used instead.
                                int titleBaseline = titleItem.alignmentValue(baseline) != Integer.MIN_VALUE
                                        ? titleItem.alignmentValue(baseline) : 0;
                                float offset = widthProvider.invoke();
                                // A NaN offset counts as 0; any other value is rounded to the
                                // nearest int.
                                int roundedOffset = Float.isNaN(offset) ? 0 : MathUtils.roundToInt(offset);
                                // For example, a spacing of 64 px and a 40-tall title give 64; an
                                // 80-tall title gives 80.
                                int barHeight = Math.max(context.roundToPx(this.minSpacing), titleItem.height);
                                // With an unbounded max height the offset is ignored and the
                                // height is barHeight alone.
                                if (ConstraintsUtil.maxHeight(constraints) == Integer.MAX_VALUE) {
                                    height = barHeight;
                                } else {
                                    // For example, an offset of -20.4 rounds to -20, so a
                                    // barHeight of 64 gives 44; a negative sum leaves height at
                                    // its initial 0.
                                    int total = roundedOffset + barHeight;
                                    if (total >= 0) {
                                        height = total;
                                    }
                                }
                                // The layout takes the full max width of the constraints, not the
                                // sum of the children's widths.
                                int layoutWidth = ConstraintsUtil.maxWidth(constraints);
                                TopBarPlacement placement = new TopBarPlacement(navigationItem, height, titleItem,
                                        actionsItem, constraints, context, this, titleBaseline, barHeight);
                                return context.layout(layoutWidth, height, EmptyMapHolder.instance, placement);
                            }
                        }
                        // Reached when no child has the layout id title.
                        CollectionErrors.noSuchElement("Collection contains no element matching the predicate.");
                        ThrowHelper.raise();
                        return null;
                    }
                }
                // Reached when no child has the layout id actionIcons.
                CollectionErrors.noSuchElement("Collection contains no element matching the predicate.");
                ThrowHelper.raise();
                return null;
            }
        }
        // Reached when no child has the layout id navigationIcon, which includes an empty list.
        CollectionErrors.noSuchElement("Collection contains no element matching the predicate.");
        ThrowHelper.raise();
        return null;
    }

    @Override
    public final int maxIntrinsicHeight(DensityScope scope, List list2, int size) {
        // Same as minIntrinsicHeight but uses each child's max intrinsic height; the spacing in px
        // stays the floor.
        int count = list2.size();
        int total = scope.roundToPx(minSpacing);
        for (int index = 0; index < count; index++) {
            total = Math.max(total, ((ItemTransformer) list2.get(index)).maxIntrinsicHeight(size));
        }
        return total;
    }

    @Override
    public final int minIntrinsicWidth(DensityScope scope, List list2, int size) {
        // The children sit in one row, so their widths add up. An empty list gives 0.
        Integer largest;
        if (list2.isEmpty()) {
            largest = null;
        } else {
            largest = ((ItemTransformer) list2.get(0)).minIntrinsicWidth(size);
            int count = list2.size();
            for (int index = 1; index < count; index++) {
                Integer candidate = ((ItemTransformer) list2.get(index)).minIntrinsicWidth(size);
                largest = largest + candidate;
            }
        }
        return largest != null ? largest.intValue() : 0;
    }

    @Override
    public final int maxIntrinsicWidth(DensityScope scope, List list2, int size) {
        // Mirrors minIntrinsicWidth with each child's max intrinsic width: children of 48, 120 and
        // 96 give 264, and an empty list gives 0.
        Integer largest;
        if (list2.isEmpty()) {
            largest = null;
        } else {
            largest = ((ItemTransformer) list2.get(0)).maxIntrinsicWidth(size);
            int count = list2.size();
            for (int index = 1; index < count; index++) {
                Integer candidate = ((ItemTransformer) list2.get(index)).maxIntrinsicWidth(size);
                largest = largest + candidate;
            }
        }
        return largest != null ? largest.intValue() : 0;
    }
}
