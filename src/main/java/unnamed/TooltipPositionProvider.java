/*
 * Positions a tooltip popup around an anchor rectangle inside the window. Sizes and points are
 * packed as longs, with x or width in the high 32 bits and y or height in the low 32. Candidate
 * rules are built once in the constructor. calculatePosition tries them in order for each axis and
 * takes the first that keeps the popup inside the window, falling back to the last rule. It
 * reports the anchor and the resulting popup rectangle to onPositionCalculated and returns the
 * offset.
 */
package unnamed;

import androidx.compose.ui.unit.LayoutDirection;

import java.util.List;

public final class TooltipPositionProvider implements PositionProvider {

    public final DensityConverter density;

    public final int verticalOffset;

    public final MutableValue state;
    public final PositionCallback onPositionCalculated;

    public final Placement startToAnchorStart;

    public final Placement endToAnchorEnd;

    public final HorizontalPlacement leftToWindowLeft;
    public final HorizontalPlacement rightToWindowRight;

    public final BiasPlacement topToAnchorBottom;
    public final BiasPlacement bottomToAnchorTop;

    public final SidePlacement topToWindowTop;

    public final SidePlacement bottomToWindowBottom;

    public TooltipPositionProvider(DensityConverter density, int verticalOffset, MutableValue state, PositionCallback onPositionCalculated) {
        // Margin of 48 dp, in pixels, kept from the window top or bottom by the last-resort
        // vertical rules.
        int margin = density.roundToPx(48.0F);
        this.density = density;
        this.verticalOffset = verticalOffset;
        this.state = state;
        this.onPositionCalculated = onPositionCalculated;
        HorizontalAlignment start = Alignments.START;
        this.startToAnchorStart = new Placement(start, start, 0);
        HorizontalAlignment end = Alignments.END;
        this.endToAnchorEnd = new Placement(end, end, 0);
        this.leftToWindowLeft = new HorizontalPlacement(PlacementConfig.START_ALIGNED);
        this.rightToWindowRight = new HorizontalPlacement(PlacementConfig.END_ALIGNED);
        VerticalAlignment top = Alignments.TOP;
        VerticalAlignment bottom = Alignments.BOTTOM;
        this.topToAnchorBottom = new BiasPlacement(top, bottom, 0);
        this.bottomToAnchorTop = new BiasPlacement(bottom, top, 0);
        this.topToWindowTop = new SidePlacement(top, margin);
        this.bottomToWindowBottom = new SidePlacement(bottom, margin);
    }

    @Override
    public final long calculatePosition(RectData rectData, long windowSize, LayoutDirection layoutDirection, long popupSize) {
        ObservableValue state = this.state;
        if (state != null) {
            state.getValue();
        }
        int windowWidth = (int) (windowSize >> 32);
        // window size with the vertical offset added to its height
        long adjustedWindowSize = (long) windowWidth << 32 | (int) (windowSize & 0xffffffffL) + verticalOffset & 0xffffffffL;
        int anchorCenterX = (int) (rectData.getCenter() >> 32);
        int adjustedWidth = (int) (adjustedWindowSize >> 32);
        // An anchor centered in the left half of the window falls back to aligning with the
        // window's left edge, otherwise with its right edge.
        HorizontalPlacement horizontalPlacement = anchorCenterX < adjustedWidth / 2 ? leftToWindowLeft : rightToWindowRight;
        PlacementRule[] placementRuleArr = new PlacementRule[3];
        int y = 0;
        placementRuleArr[0] = startToAnchorStart;
        placementRuleArr[1] = endToAnchorEnd;
        placementRuleArr[2] = horizontalPlacement;
        List horizontalRules = BlockListFactory.listOf(placementRuleArr);
        int size = horizontalRules.size();
        int i = 0;
        int x;
        // Rules run in order: popup start at anchor start, popup end at anchor end, then the
        // window-edge fallback. Example: popup width 300, window width 1080 and a first-rule x of
        // 900 give 1200 > 1080, so the end-to-end rule is tried next.
        while (true) {
            if (i >= size) {
                x = 0;
                break;
            }
            PlacementRule placementRule = (PlacementRule) horizontalRules.get(i);
            int popupWidth = (int) (popupSize >> 32);
            x = placementRule.position(rectData, adjustedWindowSize, popupWidth, layoutDirection);
            // the last rule is used even if the popup does not fit
            if (i == horizontalRules.size() - 1 || x >= 0 && popupWidth + x <= adjustedWidth) {
                break;
            }
            i++;
        }
        int anchorCenterY = (int) (rectData.getCenter() & 0xffffffffL);
        int adjustedHeight = (int) (adjustedWindowSize & 0xffffffffL);
        // Vertical candidates are below the anchor, above the anchor, then the window top or
        // bottom inset by the margin, chosen by which half holds the anchor's center.
        SidePlacement verticalPlacement = anchorCenterY < adjustedHeight / 2 ? topToWindowTop : this.bottomToWindowBottom;
        List verticalRules = BlockListFactory.listOf(new SideRule[]{this.topToAnchorBottom, bottomToAnchorTop, verticalPlacement});
        int size2 = verticalRules.size();
        for (int i3 = 0; i3 < size2; i3++) {
            SideRule sideRule = (SideRule) verticalRules.get(i3);
            int popupHeight = (int) (popupSize & 0xffffffffL);
            int position = sideRule.position(rectData, adjustedWindowSize, popupHeight);
            // The same fit test as horizontally; the last rule's y is kept even if the popup
            // overflows.
            if (i3 == verticalRules.size() - 1 || position >= 0 && popupHeight + position <= adjustedHeight) {
                y = position;
                break;
            }
        }
        // Packs x into the high half and y into the low half, the same layout the returned offset
        // uses.
        long offset = (long) x << 32 | y & 0xffffffffL;
        onPositionCalculated.invoke(rectData, CommonHelpers.rectOf(offset, popupSize));
        return offset;
    }
}
