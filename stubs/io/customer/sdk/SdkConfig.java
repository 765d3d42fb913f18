// Stand-in for the Customer.io SDK's settings of one instance (not served), as CustomerIOInitializer
// hands them on. A null host means the region's own.
package io.customer.sdk;

public final class SdkConfig {
    public final String apiKey;
    public final Region region;
    public final String apiHost;
    public final String cdnHost;
    public final int flushAt;
    public final int flushInterval;
    public final BackgroundQueueConfig queueConfig;
    public final boolean autoTrackScreens;
    public final boolean autoTrackDeviceAttributes;
    public final boolean inAppEnabled;
    public final String migrationSiteId;
    public final RetryPolicy retryPolicy;

    public SdkConfig(String apiKey, Region region, String apiHost, String cdnHost, int flushAt, int flushInterval,
                     BackgroundQueueConfig queueConfig, boolean autoTrackScreens, boolean autoTrackDeviceAttributes,
                     boolean inAppEnabled, String migrationSiteId, RetryPolicy retryPolicy) {
        this.apiKey = apiKey;
        this.region = region;
        this.apiHost = apiHost != null ? apiHost : region.apiHost;
        this.cdnHost = cdnHost != null ? cdnHost : region.cdnHost;
        this.flushAt = flushAt;
        this.flushInterval = flushInterval;
        this.queueConfig = queueConfig;
        this.autoTrackScreens = autoTrackScreens;
        this.autoTrackDeviceAttributes = autoTrackDeviceAttributes;
        this.inAppEnabled = inAppEnabled;
        this.migrationSiteId = migrationSiteId;
        this.retryPolicy = retryPolicy;
    }

    /** The workspace's site id (of the migration from the track API), or null. */
    public String getSiteId() {
        return migrationSiteId;
    }

    public String getApiKey() {
        return apiKey;
    }

    @Override
    public String toString() {
        return "SdkConfig(region=" + region + ", apiHost=" + apiHost + ", cdnHost=" + cdnHost + ", flushAt=" + flushAt
                + ", flushInterval=" + flushInterval + ", autoTrackScreens=" + autoTrackScreens
                + ", autoTrackDeviceAttributes=" + autoTrackDeviceAttributes + ", migrationSiteId=" + migrationSiteId + ")";
    }
}
