/*
 * Enumerates three DOM node states, with no data or behaviour.
 */
package com.uxcam.screenshot.webviewdom;

public enum DomNodeState {
    SAME,
    NEW,
    RETIRED;

    DomNodeState() {
    }
}
