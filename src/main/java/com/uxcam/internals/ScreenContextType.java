/*
 * Two screen context kinds: a plain context or an activity.
 */
package com.uxcam.internals;

public enum ScreenContextType {
    CONTEXT,
    ACTIVITY
}
