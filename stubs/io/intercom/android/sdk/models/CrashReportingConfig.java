package io.intercom.android.sdk.models;

/** Stand-in for the Intercom SDK's CrashReportingConfig (the tree lacks it): a() tells whether crash reports are on. */
public final class CrashReportingConfig {
    private final boolean enabled;

    public CrashReportingConfig(boolean enabled) {
        this.enabled = enabled;
    }

    public boolean a() {
        return enabled;
    }
}
