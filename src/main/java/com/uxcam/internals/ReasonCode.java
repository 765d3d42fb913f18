/*
 * Seven reason constants, each with a fixed int code, and one shared ErrorCodeRegistry. The codes
 * skip 2 and 5, so they differ from the ordinals starting at TECH_FAULT.
 */
package com.uxcam.internals;

import unnamed.ErrorCodeRegistry;

public enum ReasonCode {
    UNKNOWN(0),
    API_CALL(1),
    TECH_FAULT(3),
    ALREADY_IN_BACKGROUND(4),
    DATA_FILTER(6),
    LIMIT_REACHED(7),
    ERROR_WRITING_FILE(31);

    public static final ErrorCodeRegistry lookup = new ErrorCodeRegistry();

    public final int code;

    ReasonCode(int code) {
        this.code = code;
    }
}
