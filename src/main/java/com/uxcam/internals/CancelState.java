/*
 * Four cancellation states, from idle through cancelling to cancelled or failed.
 */
package com.uxcam.internals;

public enum CancelState {
    IDLE,
    CANCELLING,
    CANCELLED,
    FAILED
}
