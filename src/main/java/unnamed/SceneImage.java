/*
 * Immutable description of one window capture: the wireframe, window size and alpha, bitmap
 * config, masking switches, optional mask rectangles and a secure flag. equals and hashCode cover
 * all nine fields, so two captures are equal only when every field matches.
 */
package unnamed;

import android.graphics.Bitmap;

import com.brimelio.internal.replay.RRWireframe;

import java.util.List;

public final class SceneImage {
    public final RRWireframe wireframe;
    public final int windowWidth;
    public final int windowHeight;
    public final float windowAlpha;
    public final Bitmap.Config bitmapConfig;
    public final boolean maskAllTextInputs;
    public final boolean maskAllImages;
    public final List maskRects;
    public final boolean secure;

    public SceneImage(RRWireframe wireframe, int windowWidth, int windowHeight, float windowAlpha, Bitmap.Config bitmapConfig, boolean maskAllTextInputs, boolean maskAllImages, List maskRects, boolean secure) {
        this.wireframe = wireframe;
        this.windowWidth = windowWidth;
        this.windowHeight = windowHeight;
        this.windowAlpha = windowAlpha;
        this.bitmapConfig = bitmapConfig;
        this.maskAllTextInputs = maskAllTextInputs;
        this.maskAllImages = maskAllImages;
        this.maskRects = maskRects;
        this.secure = secure;
    }

    @Override
    public final String toString() {
        // Lists all nine fields in declaration order, the same order hashCode and equals use.
        return "SceneImage(wireframe=" + this.wireframe + ", windowWidth=" + this.windowWidth + ", windowHeight=" + this.windowHeight + ", windowAlpha=" + this.windowAlpha + ", bitmapConfig=" + this.bitmapConfig + ", maskAllTextInputs=" + this.maskAllTextInputs + ", maskAllImages=" + this.maskAllImages + ", maskRects=" + this.maskRects + ", secure=" + this.secure + ")";
    }

    @Override
    public final int hashCode() {
        // wireframe and bitmapConfig are dereferenced directly, so hashing throws if either is
        // null, while equals tolerates nulls through Equality.areEqual.
        int result = this.wireframe.hashCode();
        result = result * 31 + Integer.hashCode(this.windowWidth);
        result = result * 31 + Integer.hashCode(this.windowHeight);
        // Float.hashCode uses floatToIntBits. This agrees with the Float.compare check in equals:
        // 0.0f and -0.0f differ, and NaN equals NaN.
        result = result * 31 + Float.hashCode(this.windowAlpha);
        result = result * 31 + this.bitmapConfig.hashCode();
        result = result * 31 + Boolean.hashCode(this.maskAllTextInputs);
        result = result * 31 + Boolean.hashCode(this.maskAllImages);
        List maskRects = this.maskRects;
        // maskRects is the only field whose null is handled in the hash; a null list contributes
        // 0.
        result = result * 31 + (maskRects != null ? maskRects.hashCode() : 0);
        return result * 31 + Boolean.hashCode(this.secure);
    }

    @Override
    public final boolean equals(Object other) {
        if (this == other) return true;
        if (!(other instanceof SceneImage)) return false;

        final SceneImage otherScene = (SceneImage) other;

        return Equality.areEqual(this.wireframe, otherScene.wireframe) &&
                this.windowWidth == otherScene.windowWidth &&
                this.windowHeight == otherScene.windowHeight &&
                Float.compare(this.windowAlpha, otherScene.windowAlpha) == 0 &&
                this.bitmapConfig == otherScene.bitmapConfig &&
                this.maskAllTextInputs == otherScene.maskAllTextInputs &&
                this.maskAllImages == otherScene.maskAllImages &&
                Equality.areEqual(this.maskRects, otherScene.maskRects) &&
                this.secure == otherScene.secure;
    }
}
