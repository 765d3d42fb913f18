// Stand-in for the Customer.io SDK's defaults (not served), read by CustomerIOInitializer.
package io.customer.sdk;

import io.customer.sdk.core.util.CioLogLevel;

public final class CustomerIOConfig {
    public static final CioLogLevel defaultLogLevel = CioLogLevel.ERROR;
    public static final boolean defaultAutoTrackScreens = true;
    public static final int defaultFlushAt = 20;
    public static final int defaultFlushInterval = 30;
    public static final BackgroundQueueConfig defaultTrackingConfig = new BackgroundQueueConfig(30, 10);
    public static final boolean defaultAutoTrackDeviceAttributes = true;
    public static final boolean defaultInAppEnabled = false;
    public static final RetryPolicy defaultRetryPolicy = new RetryPolicy(3, 1000L);
    public static final Region defaultRegion = Regions.US;

    private CustomerIOConfig() {
    }
}
