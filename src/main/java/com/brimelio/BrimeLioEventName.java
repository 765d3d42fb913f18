package com.brimelio;

/**
 * Names of the events that the SDK itself captures; the event-name filter lets these two through
 * although they start with "$".
 */
public enum BrimeLioEventName {
    FEATURE_FLAG_CALLED("$feature_flag_called"),
    SNAPSHOT("$snapshot");

    private final String event;

    BrimeLioEventName(String event) {
        this.event = event;
    }

    public String getEvent() {
        return event;
    }
}
