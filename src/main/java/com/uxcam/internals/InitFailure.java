/*
 * Eight initialization failure reasons, ending with a catch-all UNKNOWN.
 */
package com.uxcam.internals;

public enum InitFailure {
    VERIFICATION_FAILED,
    PERMISSIONS_MISSING,
    STORAGE_ERROR,
    NETWORK_ERROR,
    INVALID_CONFIGURATION,
    PRECONDITION_FAILED,
    USER_OPTED_OUT,
    UNKNOWN
}
