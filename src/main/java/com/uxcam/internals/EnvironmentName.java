/*
 * Two environments, each carrying its lowercase name as a string value.
 */
package com.uxcam.internals;

public enum EnvironmentName {
    PRODUCTION("production"),
    STAGING("staging");

    public final String value;

    EnvironmentName(String value) {
        this.value = value;
    }
}
