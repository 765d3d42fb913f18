/*
 * Pairs a Bitmap with an atomic reference counter that starts at one, not zero, for the holder
 * that creates it.
 */
package unnamed;

import android.graphics.Bitmap;

import java.util.concurrent.atomic.AtomicInteger;

public final class RefCountedBitmap {
    public final Bitmap bitmap;
    public final AtomicInteger refCount;

    public RefCountedBitmap(Bitmap bitmap) {
        this.bitmap = bitmap;
        this.refCount = new AtomicInteger(1);
    }
}
