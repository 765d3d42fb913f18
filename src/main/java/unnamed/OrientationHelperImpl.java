/*
 * Gives axis-independent measurements of an ItemProvider and its child views: orientation 0 maps
 * every query to the horizontal axis (left, right, width), and any other value maps it to the
 * vertical axis (top, bottom, height). The "decorated" values widen a child's own bounds by the
 * decorInsets stored in its ItemLayoutParams and by its margins. The "InOther" methods answer the
 * same question on the cross axis. Start, end and space queries on the provider subtract its
 * padding where their names say so. The transformed-edge methods share one reusable Rect.
 */
package unnamed;

import android.graphics.Rect;
import android.view.View;
import android.view.ViewGroup;

public final class OrientationHelperImpl extends OrientationHelperBase {

    /**
     * 0 measures along the horizontal axis, any other value along the vertical axis.
     */
    public final int orientation;

    /**
     * Edge past the child's end: for example, right 200, inset 4 and margin 8 give 212. The layout
     * params must be ItemLayoutParams or the cast throws.
     */
    @Override
    public int getDecoratedEnd(final View view) {
        switch (this.orientation) {
            case 0: {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
                return view.getRight() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.right + marginLayoutParams.rightMargin;
            }
            default: {
                final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ItemLayoutParams) view.getLayoutParams();
                return view.getBottom() + ((ItemLayoutParams) view.getLayoutParams()).decorInsets.bottom + marginLayoutParams2.bottomMargin;
            }
        }
    }

    /**
     * Full extent along the axis: for example, width 100, insets 2 + 2 and margins 5 + 5 give 114.
     */
    @Override
    public int getDecoratedMeasurement(final View view) {
        switch (this.orientation) {
            case 0: {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
                final Rect insets = ((ItemLayoutParams) view.getLayoutParams()).decorInsets;
                return view.getMeasuredWidth() + insets.left + insets.right + marginLayoutParams.leftMargin + marginLayoutParams.rightMargin;
            }
            default: {
                final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ItemLayoutParams) view.getLayoutParams();
                final Rect insets2 = ((ItemLayoutParams) view.getLayoutParams()).decorInsets;
                return view.getMeasuredHeight() + insets2.top + insets2.bottom + marginLayoutParams2.topMargin + marginLayoutParams2.bottomMargin;
            }
        }
    }

    /**
     * The same sum as getDecoratedMeasurement, but on the cross axis: height for horizontal, width
     * for vertical.
     */
    @Override
    public int getDecoratedMeasurementInOther(final View view) {
        switch (this.orientation) {
            case 0: {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
                final Rect insets = ((ItemLayoutParams) view.getLayoutParams()).decorInsets;
                return view.getMeasuredHeight() + insets.top + insets.bottom + marginLayoutParams.topMargin + marginLayoutParams.bottomMargin;
            }
            default: {
                final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ItemLayoutParams) view.getLayoutParams();
                final Rect insets2 = ((ItemLayoutParams) view.getLayoutParams()).decorInsets;
                return view.getMeasuredWidth() + insets2.left + insets2.right + marginLayoutParams2.leftMargin + marginLayoutParams2.rightMargin;
            }
        }
    }

    /**
     * Moves back from the child's start by the inset and the margin: for example, left 50, inset 4
     * and margin 8 give 38.
     */
    @Override
    public int getDecoratedStart(final View view) {
        switch (this.orientation) {
            case 0: {
                final ViewGroup.MarginLayoutParams marginLayoutParams = (ItemLayoutParams) view.getLayoutParams();
                return view.getLeft() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.left - marginLayoutParams.leftMargin;
            }
            default: {
                final ViewGroup.MarginLayoutParams marginLayoutParams2 = (ItemLayoutParams) view.getLayoutParams();
                return view.getTop() - ((ItemLayoutParams) view.getLayoutParams()).decorInsets.top - marginLayoutParams2.topMargin;
            }
        }
    }

    /**
     * The provider's full size on the axis, with padding not subtracted.
     */
    @Override
    public int getEnd() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).width;
            }
            default: {
                return ((ItemProvider) this.itemProvider).height;
            }
        }
    }

    /**
     * The coordinate where content must stop: for example, width 1080 with right padding 16 gives
     * 1064.
     */
    @Override
    public int getEndAfterPadding() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).width - ((ItemProvider) this.itemProvider).getPaddingRight();
            }
            default: {
                return ((ItemProvider) this.itemProvider).height - ((ItemProvider) this.itemProvider).getPaddingBottom();
            }
        }
    }

    @Override
    public int getEndPadding() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).getPaddingRight();
            }
            default: {
                return ((ItemProvider) this.itemProvider).getPaddingBottom();
            }
        }
    }

    /**
     * Returns the measure mode the provider stores for this axis; getModeInOther returns the one
     * for the cross axis.
     */
    @Override
    public int getMode() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).widthMode;
            }
            default: {
                return ((ItemProvider) this.itemProvider).heightMode;
            }
        }
    }

    @Override
    public int getModeInOther() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).heightMode;
            }
            default: {
                return ((ItemProvider) this.itemProvider).widthMode;
            }
        }
    }

    /**
     * The coordinate where content starts, which is the leading padding.
     */
    @Override
    public int getStartAfterPadding() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).getPaddingLeft();
            }
            default: {
                return ((ItemProvider) this.itemProvider).getPaddingTop();
            }
        }
    }

    /**
     * Usable length between the paddings: for example, 1080 - 16 - 16 = 1048.
     */
    @Override
    public int getTotalSpace() {
        switch (this.orientation) {
            case 0: {
                return ((ItemProvider) this.itemProvider).width - ((ItemProvider) this.itemProvider).getPaddingLeft() - ((ItemProvider) this.itemProvider).getPaddingRight();
            }
            default: {
                return ((ItemProvider) this.itemProvider).height - ((ItemProvider) this.itemProvider).getPaddingTop() - ((ItemProvider) this.itemProvider).getPaddingBottom();
            }
        }
    }

    /**
     * Fills the shared reusableRect with the child's decorated bounds including margins, then
     * reads one edge. Each call overwrites the rect, so only the returned value survives.
     */
    @Override
    public int getTransformedEndWithDecoration(final View view) {
        switch (this.orientation) {
            case 0: {
                ((ItemProvider) this.itemProvider).getDecoratedBoundsWithMargins(view, (Rect) this.reusableRect);
                return ((Rect) this.reusableRect).right;
            }
            default: {
                ((ItemProvider) this.itemProvider).getDecoratedBoundsWithMargins(view, (Rect) this.reusableRect);
                return ((Rect) this.reusableRect).bottom;
            }
        }
    }

    /**
     * Uses the same shared-rect steps as getTransformedEndWithDecoration, reading the leading edge
     * instead.
     */
    @Override
    public int getTransformedStartWithDecoration(final View view) {
        switch (this.orientation) {
            case 0: {
                ((ItemProvider) this.itemProvider).getDecoratedBoundsWithMargins(view, (Rect) this.reusableRect);
                return ((Rect) this.reusableRect).left;
            }
            default: {
                ((ItemProvider) this.itemProvider).getDecoratedBoundsWithMargins(view, (Rect) this.reusableRect);
                return ((Rect) this.reusableRect).top;
            }
        }
    }

    /**
     * Shifts every child of the provider by n along the axis; a negative n moves them toward the
     * start.
     */
    @Override
    public void offsetChildren(final int n) {
        switch (this.orientation) {
            case 0: {
                ((ItemProvider) this.itemProvider).offsetChildrenHorizontal(n);
                return;
            }
            default: {
                ((ItemProvider) this.itemProvider).offsetChildrenVertical(n);
                return;
            }
        }
    }

    public OrientationHelperImpl(final ItemProvider itemProvider, int orientation) {
        super(itemProvider);
        this.orientation = orientation;
    }

}
