/*
 * Thin static factories for Android graphics, surface and window-inset objects, so callers
 * construct them in one place. Each class constructed here needs Android 10 (API 29) or newer, so
 * callers must check the SDK level first.
 */
package unnamed;

import android.graphics.BlendMode;
import android.graphics.BlendModeColorFilter;
import android.graphics.RenderNode;
import android.view.SurfaceControl;
import android.view.WindowInsets;

public abstract class PlatformApis {
    public static BlendModeColorFilter createBlendModeFilter(int i, BlendMode blendMode) {
        return new BlendModeColorFilter(i, blendMode);
    }

    public static RenderNode createOverscrollNode() {
        // The string is the render node's debug name.
        return new RenderNode("AndroidEdgeEffectOverscrollEffect");
    }

    public static SurfaceControl.Transaction createSurfaceTransaction() {
        return new SurfaceControl.Transaction();
    }

    public static WindowInsets.Builder createInsetsBuilder() {
        return new WindowInsets.Builder();
    }

    public static void noOpInsets() {
    }

    public static WindowInsets.Builder copyInsetsBuilder(WindowInsets insets) {
        // The builder starts from the given insets' values. WindowInsets is immutable, so edits
        // through the builder leave the source unchanged.
        return new WindowInsets.Builder(insets);
    }

    public static void noOpSurface() {
    }
}
