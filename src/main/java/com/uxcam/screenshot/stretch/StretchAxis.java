/*
 * Names the two axes that the StretchEdge values lie on.
 */
package com.uxcam.screenshot.stretch;

public enum StretchAxis {
    VERTICAL,
    HORIZONTAL;

    StretchAxis() {
    }
}
