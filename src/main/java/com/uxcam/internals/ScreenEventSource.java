/*
 * Six sources of screen events, from lifecycle callbacks to public API calls.
 */
package com.uxcam.internals;

public enum ScreenEventSource {
    LIFECYCLE,
    WINDOW_FOCUS,
    FRAGMENT_RESUMED,
    PUBLIC_API,
    SERVICE_HANDLER,
    ACTIVITY_AVAILABLE
}
