/*
 * Immutable holder that bundles a bitmap with an untyped map of extras and an integer count, all
 * set once by the constructor.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.Map;

public final class BitmapEntry {
    public final Bitmap bitmap;
    public final Map extras;
    public final int count;

    public BitmapEntry(Bitmap bitmap, Map extras, int count) {
        this.bitmap = bitmap;
        this.extras = extras;
        this.count = count;
    }
}
