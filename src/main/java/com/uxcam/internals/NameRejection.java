/*
 * Two reasons for rejecting a name: blank, or rejected by the timeline.
 */
package com.uxcam.internals;

public enum NameRejection {
    BLANK_NAME,
    TIMELINE_REJECTED
}
