/*
 * Immutable, validated encoder settings: quality level, frame rate, profile, frame size, bitrate,
 * keyframe interval, an EncoderBackend and a com.uxcam.internals.l8_2 mode, with the codec fixed
 * to video/avc. The constructor stores every field and then throws IllegalArgumentException on any
 * bad value, so an invalid instance is never handed back. equals and hashCode cover all nine
 * fields, while toString leaves out profile and mode.
 */
package app.session2;

import com.uxcam.internals.EncoderBackend;
import io.intercom.android.sdk.m5.conversation.ui.k_2;

public final class VideoSessionConfig {
    public final int quality;
    public final double frameRate;
    public final int profile;
    public final int width;
    public final int height;
    /**
     * In bits per second, since toString divides it by 1000 and labels the result kbps.
     */
    public final int bitrate;
    /**
     * In seconds, since toString prints it with an "s" suffix.
     */
    public final int iFrameIntervalSec;
    public final EncoderBackend backend;
    public final com.uxcam.internals.l8_2 mode;

    public VideoSessionConfig(int quality, double frameRate, int profile, int width, int height, int bitrate, int iFrameIntervalSec, EncoderBackend backend, com.uxcam.internals.l8_2 mode) {
        this.quality = quality;
        this.frameRate = frameRate;
        this.profile = profile;
        this.width = width;
        this.height = height;
        this.bitrate = bitrate;
        this.iFrameIntervalSec = iFrameIntervalSec;
        this.backend = backend;
        this.mode = mode;
        // Quality is checked first: a quality of 0 or 6 skips every other check and throws the
        // range error. Inside 1..5 the remaining checks run in order and the first failure wins,
        // so width 0 together with bitrate 0 reports only the width.
        if (1 <= quality && quality < 6) {
            // The negated form also rejects NaN, because NaN > 0.0 is false.
            if (!(frameRate > 0.0d)) {
                throw new IllegalArgumentException(("frameRate must be positive, got " + frameRate).toString());
            }
            if (width <= 0) {
                throw new IllegalArgumentException(k_2.g(width, "width must be positive, got ").toString());
            }
            if (height <= 0) {
                throw new IllegalArgumentException(k_2.g(height, "height must be positive, got ").toString());
            }
            if (bitrate <= 0) {
                throw new IllegalArgumentException(k_2.g(bitrate, "bitrate must be positive, got ").toString());
            }
            if (iFrameIntervalSec <= 0) {
                throw new IllegalArgumentException(k_2.g(iFrameIntervalSec, "iFrameIntervalSec must be positive, got ").toString());
            }
            if (cg.s_2.l0("video/avc")) {
                throw new IllegalArgumentException("mime must not be blank");
            }
            return;
        }
        throw new IllegalArgumentException(k_2.g(quality, "videoQuality must be between 1 and 5, got ").toString());
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof VideoSessionConfig) {
            VideoSessionConfig videoSessionConfig = (VideoSessionConfig) obj;
            // backend and mode are compared with ==, that is, by identity.
            return this.quality == videoSessionConfig.quality && Double.compare(this.frameRate, videoSessionConfig.frameRate) == 0 && this.profile == videoSessionConfig.profile && this.width == videoSessionConfig.width && this.height == videoSessionConfig.height && this.bitrate == videoSessionConfig.bitrate && this.iFrameIntervalSec == videoSessionConfig.iFrameIntervalSec && this.backend == videoSessionConfig.backend && this.mode == videoSessionConfig.mode;
        }
        return false;
    }

    /**
     * Combines the fields in declaration order using 31 multiplications and
     * SessionEvent.combineHash, then adds backend and mode. Their hashCode is called directly, so
     * both must be non-null.
     */
    @Override
    public final int hashCode() {
        // 1331836730 is the hash of the fixed "video/avc" mime type
        return this.mode.hashCode() + ((this.backend.hashCode() + ((SessionEvent.combineHash(this.iFrameIntervalSec, SessionEvent.combineHash(this.bitrate, SessionEvent.combineHash(this.height, SessionEvent.combineHash(this.width, SessionEvent.combineHash(this.profile, (Double.hashCode(this.frameRate) + (Integer.hashCode(this.quality) * 31)) * 31))))) + 1331836730) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("VideoSessionConfig(quality=");
        sb.append(this.quality);
        sb.append(", fps=");
        sb.append(this.frameRate);
        sb.append(", resolution=");
        sb.append(this.width);
        sb.append("x");
        sb.append(this.height);
        sb.append(", bitrate=");
        // Integer division truncates: 2_500_000 prints as 2500kbps, and 1_500 prints as 1kbps.
        sb.append(this.bitrate / 1000);
        sb.append("kbps, iFrame=");
        sb.append(this.iFrameIntervalSec);
        sb.append("s, codec=video/avc, backend=");
        sb.append(this.backend);
        sb.append(')');
        return sb.toString();
    }
}
