/*
 * Immutable snapshot of one on-screen layer: its view and window, session status, position and
 * size, and window dim and alpha values, with value-based equality, hashing and text form.
 */
package unnamed;

import android.view.View;
import android.view.Window;

public final class SceneLayer {

    public final View view;

    public final Window window;

    public final ViewSession status;

    public final int x;

    public final int y;

    public final int width;

    public final int height;

    public final float dimAmount;

    public final float windowAlpha;

    public SceneLayer(View view, Window window, ViewSession status, int x, int y, int width, int height, float dimAmount, float windowAlpha) {
        super();
        this.view = view;
        this.window = window;
        this.status = status;
        this.x = x;
        this.y = y;
        this.width = width;
        this.height = height;
        this.dimAmount = dimAmount;
        this.windowAlpha = windowAlpha;
    }

    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else {
            if (other instanceof SceneLayer) {
                SceneLayer layer = (SceneLayer) other;
                // View and window are compared with equals, and status is then compared by
                // reference. After that, the four ints and the two floats must all match.
                if (this.view.equals(layer.view) && this.window.equals(layer.window)) {
                    if (this.status != layer.status) {
                        return false;
                    }

                    // Float.compare treats NaN as equal to NaN and tells 0.0 apart from -0.0,
                    // unlike ==. This matches how Float.hashCode treats those values.
                    if (this.x == layer.x && this.y == layer.y && this.width == layer.width && this.height == layer.height && Float.compare(this.dimAmount, layer.dimAmount) == 0 && Float.compare(this.windowAlpha, layer.windowAlpha) == 0) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    public final int hashCode() {
        // Each field is folded in order with multiplier 31, from the view through dimAmount, and
        // windowAlpha's hash is added last without multiplying, so equal layers hash alike.
        int result = this.view.hashCode() * 31;
        result = (this.window.hashCode() + result) * 31;
        result = (this.status.hashCode() + result) * 31;
        result = StateUtils.combineIntHash(this.x, result, 31);
        result = StateUtils.combineIntHash(this.y, result, 31);
        result = StateUtils.combineIntHash(this.width, result, 31);
        result = StateUtils.combineIntHash(this.height, result, 31);
        result = FloatHashes.combineFloatHash(this.dimAmount, result, 31);
        result += Float.hashCode(this.windowAlpha);
        return result;
    }

    public final String toString() {
        StringBuilder toString = new StringBuilder();
        toString.append("SceneLayer(view=");
        toString.append(this.view);
        toString.append(", window=");
        toString.append(this.window);
        toString.append(", status=");
        toString.append(this.status);
        toString.append(", x=");
        toString.append(this.x);
        toString.append(", y=");
        toString.append(this.y);
        toString.append(", width=");
        toString.append(this.width);
        toString.append(", height=");
        toString.append(this.height);
        toString.append(", dimAmount=");
        toString.append(this.dimAmount);
        toString.append(", windowAlpha=");
        toString.append(this.windowAlpha);
        toString.append(')');
        return toString.toString();
    }
}
