/*
 * Maps a message's type text to a constant, and any other text, null included, gives UNKNOWN.
 */
package com.garralin.internal.model;

public enum MessageType {
    REGULAR,
    CALL_TO_ACTION,
    UNKNOWN;

    public static MessageType fromValue(String value) {
        if ("regular".equals(value)) {
            return REGULAR;
        }
        return "call_to_action".equals(value) ? CALL_TO_ACTION : UNKNOWN;
    }
}
