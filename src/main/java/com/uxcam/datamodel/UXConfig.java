package com.uxcam.datamodel;

import com.uxcam.screenshot.model.UXCamOcclusion;
import com.uxcam.screenshot.model.ViewOcclusionStyle;

import java.util.ArrayList;
import java.util.List;

/**
 * The configuration that the app starts the SDK with: its app key and the features it turns on.
 * Built with {@code new UXConfig.Builder(appKey).build()}; the SDK keeps one held configuration and
 * merges each new one into it with {@link #apply(UXConfig)}.
 */
public final class UXConfig {

    /** Whether a new session starts each time the app comes back to the foreground. */
    public enum MultiSessionRecordStatus {
        ENABLED,
        DISABLED,
        /** Disabled, and the one session it allows has not started yet. */
        DISABLED_BUT_NOT_STARTED
    }

    public String appKey;
    public MultiSessionRecordStatus multiSessionRecordStatus = MultiSessionRecordStatus.ENABLED;
    public boolean verboseLogEnabled;
    public boolean verboseDebugModeEnabled;
    public boolean automaticScreenNameTaggingEnabled = true;
    public boolean crashHandlingEnabled = true;
    private boolean crashHandlingDisabledByApp;
    public boolean honorFlagSecure;
    public boolean improvedScreenCaptureEnabled;
    public boolean frameSyncOcclusionEnabled;
    public boolean improvedWebViewCaptureEnabled;
    public boolean experimentalForceQuitVideoRecoveryEnabled;
    public String environment;
    public final List<UXCamOcclusion> occlusions = new ArrayList<>();
    public ViewOcclusionStyle sensitiveViewOcclusionStyle;
    public int sensitiveViewBlurRadius;

    UXConfig(String appKey) {
        this.appKey = appKey;
    }

    public String getAppKey() {
        return appKey;
    }

    public MultiSessionRecordStatus getMultiSessionRecordStatus() {
        return multiSessionRecordStatus;
    }

    public void setMultiSessionRecordStatus(MultiSessionRecordStatus status) {
        this.multiSessionRecordStatus = status;
    }

    public boolean isVerboseLogEnabled() {
        return verboseLogEnabled;
    }

    public boolean isVerboseDebugModeEnabled() {
        return verboseDebugModeEnabled;
    }

    public boolean isAutomaticScreenNameTaggingEnabled() {
        return automaticScreenNameTaggingEnabled;
    }

    public boolean isCrashHandlingEnabled() {
        return crashHandlingEnabled;
    }

    public boolean honorFlagSecure() {
        return honorFlagSecure;
    }

    public boolean isImprovedScreenCaptureEnabled() {
        return improvedScreenCaptureEnabled;
    }

    public boolean isFrameSyncOcclusionEnabled() {
        return frameSyncOcclusionEnabled;
    }

    public boolean isImprovedWebViewCaptureEnabled() {
        return improvedWebViewCaptureEnabled;
    }

    public boolean isExperimentalForceQuitVideoRecoveryEnabled() {
        return experimentalForceQuitVideoRecoveryEnabled;
    }

    public String getEnvironment() {
        return environment;
    }

    public List<UXCamOcclusion> getOcclusions() {
        return occlusions;
    }

    public ViewOcclusionStyle getSensitiveViewOcclusionStyle() {
        return sensitiveViewOcclusionStyle;
    }

    public int getSensitiveViewBlurRadius() {
        return sensitiveViewBlurRadius;
    }

    /** Called before the SDK starts (UXCamHelper.checkAndDisableCrashHandling): the held config keeps it. */
    public void disableCrashHandling(boolean disable) {
        this.crashHandlingEnabled = !disable;
        this.crashHandlingDisabledByApp = disable;
    }

    /**
     * Merges a newer configuration into this held one: its app key replaces this one unless it is
     * blank, its settings replace these, and its occlusions are added to the ones held.
     */
    public void apply(UXConfig other) {
        if (other == null || other == this) return;
        if (other.appKey != null && !other.appKey.trim().isEmpty()) appKey = other.appKey;
        multiSessionRecordStatus = other.multiSessionRecordStatus;
        verboseLogEnabled = other.verboseLogEnabled;
        verboseDebugModeEnabled = other.verboseDebugModeEnabled;
        automaticScreenNameTaggingEnabled = other.automaticScreenNameTaggingEnabled;
        crashHandlingEnabled = other.crashHandlingEnabled && !crashHandlingDisabledByApp;
        honorFlagSecure = other.honorFlagSecure;
        improvedScreenCaptureEnabled = other.improvedScreenCaptureEnabled;
        frameSyncOcclusionEnabled = other.frameSyncOcclusionEnabled;
        improvedWebViewCaptureEnabled = other.improvedWebViewCaptureEnabled;
        experimentalForceQuitVideoRecoveryEnabled = other.experimentalForceQuitVideoRecoveryEnabled;
        if (other.environment != null) environment = other.environment;
        for (UXCamOcclusion occlusion : other.occlusions) {
            if (!occlusions.contains(occlusion)) occlusions.add(occlusion);
        }
        if (other.sensitiveViewOcclusionStyle != null) sensitiveViewOcclusionStyle = other.sensitiveViewOcclusionStyle;
        sensitiveViewBlurRadius = other.sensitiveViewBlurRadius;
    }

    public static final class Builder {
        private final UXConfig config;

        public Builder(String appKey) {
            this.config = new UXConfig(appKey);
        }

        public UXConfig build() {
            return config;
        }
    }
}
