/*
 * Seven initialization results, all of them non-success cases including CANCELLED.
 */
package com.uxcam.internals;

public enum InitResult {
    VERIFICATION_FAILED,
    INVALID_APP_KEY,
    USER_OPTED_OUT,
    PRECONDITION_FAILED,
    INTERNAL_ERROR,
    CANCELLED,
    UNKNOWN
}
