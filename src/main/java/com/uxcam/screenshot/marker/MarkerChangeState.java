/*
 * Enumerates three marker change outcomes, with no data or behaviour.
 */
package com.uxcam.screenshot.marker;

public enum MarkerChangeState
{
    CHANGED,
    UNCHANGED_VERIFIED,
    NOT_SAMPLED;

    private MarkerChangeState() {
    }
}
