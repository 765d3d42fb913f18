/*
 * Decides whether an audio track format may be selected while channel count is constrained.
 * Formats pass when the constraint is off, when the device is known to be a television, or when
 * the channel count is two or fewer or unknown. Above two channels, the four Dolby MIME types pass
 * unless the spatializer is supported on API 32 or later. Every other format, and Dolby in that
 * case, passes only when the spatializer is supported, available, enabled and able to spatialize
 * the format with the current audio attributes.
 */
package unnamed;

import android.os.Build;

public final class AudioFormatSupportPredicate implements ObjectPredicate {
    public final TrackSelectorState capabilities;
    public final SelectorParameters config;

    public AudioFormatSupportPredicate(TrackSelectorState capabilities, SelectorParameters config) {
        this.capabilities = capabilities;
        this.config = config;
    }

    @Override
    public final boolean apply(Object obj) {
        TrackFormat format = (TrackFormat) obj;
        TrackSelectorState capabilities = this.capabilities;
        if (config.constrainChannelCount) {
            Boolean isTelevision = capabilities.isTelevision;
            // A null flag counts as not a television, so the channel check still runs.
            if (isTelevision == null || !isTelevision) {
                int channelCount = format.channelCount;
                int mimeIndex = -1;
                // A count of -1 marks an unknown count; such formats pass, as mono and stereo do.
                if (channelCount != -1 && channelCount > 2) {
                    String sampleMimeType = format.sampleMimeType;
                    if (sampleMimeType != null) {
                        switch (sampleMimeType) {
                            case "audio/eac3-joc":
                                mimeIndex = 0;
                                break;
                            case "audio/ac3":
                                mimeIndex = 1;
                                break;
                            case "audio/ac4":
                                mimeIndex = 2;
                                break;
                            case "audio/eac3":
                                mimeIndex = 3;
                                break;
                            default:
                                break;
                        }
                        // Multichannel Dolby formats pass unless the spatializer supports them.
                        switch (mimeIndex) {
                            case 0:
                            case 1:
                            case 2:
                            case 3:
                                // Worked case: a six-channel audio/ac3 track on API 30 returns
                                // true here, while on API 33 with a supported spatializer it falls
                                // through to the spatialization check below.
                                if (Build.VERSION.SDK_INT >= 32) {
                                    SpatializerHelper spatializer = capabilities.spatializer;
                                    if (spatializer != null && spatializer.supported) {
                                        break;
                                    }
                                }
                                return true;
                            default:
                                break;
                        }
                    }
                    if (Build.VERSION.SDK_INT >= 32) {
                        SpatializerHelper spatializer = capabilities.spatializer;
                        if (spatializer != null && spatializer.supported && spatializer.isAvailable() && capabilities.spatializer.isEnabled() && capabilities.spatializer.canBeSpatialized(capabilities.audioAttributes, format)) {
                            return true;
                        }
                    }
                    // Example: a six-channel audio/mp4a-latm track on API 30 reaches this return
                    // and is rejected.
                    return false;
                }
            }
        }
        return true;
    }
}
