/*
 * Pairs each of four edges with its axis and whether it sits at the start of that axis: TOP and
 * LEFT do, BOTTOM and RIGHT do not.
 */
package com.uxcam.screenshot.stretch;

public enum StretchEdge {
    TOP(StretchAxis.VERTICAL, true),
    BOTTOM(StretchAxis.VERTICAL, false),
    LEFT(StretchAxis.HORIZONTAL, true),
    RIGHT(StretchAxis.HORIZONTAL, false);

    public final StretchAxis axis;
    public final boolean atStart;

    StretchEdge(StretchAxis axis, boolean atStart) {
        this.axis = axis;
        this.atStart = atStart;
    }
}
