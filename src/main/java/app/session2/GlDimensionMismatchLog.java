/*
 * Log message reporting that a bitmap's size differs from the GL encoder's size; build formats
 * both sizes as width x height.
 */
package app.session2;

import app.camera.CameraUtils;

import com.uxcam.screenaction.log.LogMessage;

public final class GlDimensionMismatchLog implements LogMessage {
    public final int bitmapHeight;
    public final int bitmapWidth;
    public final int encoderHeight;
    public final int encoderWidth;

    /**
     * Arguments come width before height and bitmap before encoder, which differs from the order
     * the fields are declared in.
     */
    public GlDimensionMismatchLog(int bitmapWidth, int bitmapHeight, int encoderWidth, int encoderHeight) {
        this.bitmapWidth = bitmapWidth;
        this.bitmapHeight = bitmapHeight;
        this.encoderWidth = encoderWidth;
        this.encoderHeight = encoderHeight;
    }

    @Override // com.uxcam.screenaction.log.LogMessage
    public final String build() {
        StringBuilder sb = new StringBuilder("GL encoder dimension mismatch: bitmap=");
        sb.append(this.bitmapWidth);
        sb.append("x");
        sb.append(this.bitmapHeight);
        sb.append(", encoder=");
        sb.append(this.encoderWidth);
        sb.append("x");
        // For a 1080x1920 bitmap and a 720x1280 encoder, the builder holds "GL encoder dimension
        // mismatch: bitmap=1080x1920, encoder=720x" before CameraUtils.appendIntString is given
        // the encoder height and the closing sentence.
        return CameraUtils.appendIntString(this.encoderHeight, ". Texture will be stretched.", sb);
    }
}
