// Stand-in for the Customer.io SDK's logger holder (not served).
package io.customer.sdk;

public final class LogWrapper {
    public final SdkLoggerImpl logger;

    public LogWrapper(SdkLoggerImpl logger) {
        this.logger = logger;
    }
}
