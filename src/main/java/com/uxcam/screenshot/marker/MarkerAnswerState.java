/*
 * Enumerates three marker answer states, with no data or behaviour.
 */
package com.uxcam.screenshot.marker;

public enum MarkerAnswerState {
    ANSWERED,
    PENDING,
    EXPIRED;

    MarkerAnswerState() {
    }
}
