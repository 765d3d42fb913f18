/*
 * Video compression settings keyed on a quality and a list of video names; equality and hashing
 * use only these two fields.
 */
package unnamed;

import io.intercom.android.sdk.lightcompressor.VideoQuality;

import java.util.List;

public final class VideoCompressionConfig {
    public VideoQuality quality;
    public List videoNames;

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        // Quality is compared by identity, and videoNames must be non-null or equals throws.
        return other instanceof VideoCompressionConfig && this.quality == ((VideoCompressionConfig)other).quality && this.videoNames.equals(((VideoCompressionConfig)other).videoNames);
    }

    @Override
    public final int hashCode() {
        int hash = MessageFormatter.combineBoolean(this.quality.hashCode() * 0x1F, 961, true);
        return this.videoNames.hashCode() + MessageFormatter.combineBoolean(MessageFormatter.combineBoolean(hash, 31, false), 29791, false);
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("Configuration(quality=");
        builder.append(this.quality);
        // Every other setting in the text is a literal, so only the quality and the names vary
        // between outputs.
        builder.append(", isMinBitrateCheckEnabled=true, videoBitrateInMbps=null, disableAudio=false, keepOriginalResolution=false, videoHeight=null, videoWidth=null, videoNames=");
        return MessageFormatter.appendAndClose(builder, this.videoNames, ')');
    }
}
