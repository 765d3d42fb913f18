package com.uxcam.internals;

import java.util.Arrays;
import java.util.List;

/**
 * The SDK's log levels. A level is let through while its priority is at most the threshold's, so
 * ERROR, with the lowest number, passes every threshold and DEBUG passes only DEBUG.
 */
public enum LogLevel {
    DEBUG(4),
    INFO(3),
    WARNING(2),
    ERROR(1);

    /** Every level, searched for the one whose number matches a configured value. */
    public static final List<LogLevel> ALL = Arrays.asList(values());

    public final int priority;

    LogLevel(int priority) {
        this.priority = priority;
    }
}
