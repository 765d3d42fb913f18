// Stand-in for the Customer.io SDK's log level (not served): the levels the SDK's logger filters by.
package io.customer.sdk.core.util;

public enum CioLogLevel {
    NONE, ERROR, INFO, DEBUG;

    /** A message of this level is printed under a logger set to {@code threshold}. */
    public boolean shows(CioLogLevel threshold) {
        return this != NONE && ordinal() <= threshold.ordinal();
    }
}
