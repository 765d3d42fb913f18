/*
 * Immutable value made of frame rate, scale factor, bits per pixel per frame and keyframe interval
 * in seconds. Its equals, hashCode and toString each cover all four fields.
 */
package app.session2;

import app.camera.CameraUtils;

public final class QualitySettings {
    public final double fps;
    public final double scaleFactor;
    public final double bitsPerPixelPerFrame;
    public final int iFrameIntervalSec;

    public QualitySettings(double fps, double scaleFactor, double bitsPerPixelPerFrame, int iFrameIntervalSec) {
        this.fps = fps;
        this.scaleFactor = scaleFactor;
        this.bitsPerPixelPerFrame = bitsPerPixelPerFrame;
        this.iFrameIntervalSec = iFrameIntervalSec;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof QualitySettings) {
            QualitySettings qualitySettings = (QualitySettings) obj;
            // Double.compare treats NaN as equal to NaN and 0.0 as different from -0.0, which
            // matches Double.hashCode, so equal objects hash alike.
            return Double.compare(this.fps, qualitySettings.fps) == 0 && Double.compare(this.scaleFactor, qualitySettings.scaleFactor) == 0 && Double.compare(this.bitsPerPixelPerFrame, qualitySettings.bitsPerPixelPerFrame) == 0 && this.iFrameIntervalSec == qualitySettings.iFrameIntervalSec;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // Uses the usual 31-multiplier chain in field order: ((h(fps)*31 + h(scale))*31 +
        // h(bpp))*31 + iFrameIntervalSec.
        int hashCode = Double.hashCode(this.fps) * 31;
        return Integer.hashCode(this.iFrameIntervalSec) + ((Double.hashCode(this.bitsPerPixelPerFrame) + ((Double.hashCode(this.scaleFactor) + hashCode) * 31)) * 31);
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("QualitySettings(fps=");
        sb.append(this.fps);
        sb.append(", scaleFactor=");
        sb.append(this.scaleFactor);
        sb.append(", bitsPerPixelPerFrame=");
        sb.append(this.bitsPerPixelPerFrame);
        sb.append(", iFrameIntervalSec=");
        // CameraUtils.appendClosing receives the builder, the interval and ')' to finish the text.
        return CameraUtils.appendClosing(sb, this.iFrameIntervalSec, ')');
    }
}
