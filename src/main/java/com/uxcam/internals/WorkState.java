/*
 * Six work states running from waiting for data to completed or failed.
 */
package com.uxcam.internals;

public enum WorkState {
    WAITING_FOR_DATA,
    READY,
    SCHEDULED,
    IN_PROGRESS,
    COMPLETED,
    FAILED
}
