/*
 * Six failure reasons for window or main-thread inspection.
 */
package com.uxcam.internals;

public enum InspectionFailure {
    MAIN_THREAD_TIMEOUT,
    MAIN_THREAD_REJECTED,
    WINDOW_MANAGER_UNAVAILABLE,
    INCONSISTENT_WINDOW_STATE,
    CURRENT_ACTIVITY_NOT_READY,
    INSPECTION_FAILED
}
