/*
 * Nine kinds of server errors, ending with a catch-all UNKNOWN.
 */
package com.uxcam.internals;

public enum ServerErrorKind {
    INVALID_APP_KEY,
    NETWORK_ERROR,
    SERVER_ERROR,
    RATE_LIMITED,
    INVALID_RESPONSE,
    UNAUTHORIZED,
    PRECONDITION_FAILED,
    TIMEOUT,
    UNKNOWN
}
