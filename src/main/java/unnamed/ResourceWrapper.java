/*
 * Wraps a byte array, a bitmap or any other object behind ItemHolder; kind decides how the element
 * class, value and size are reported.
 */
package unnamed;

import android.graphics.Bitmap;

public final class ResourceWrapper implements ItemHolder {
    // 0 = byte array, 1 = arbitrary object, 2 = bitmap
    public final int kind;
    public final Object resource;

    public ResourceWrapper(Bitmap bitmap) {
        this.kind = 2;
        this.resource = bitmap;
    }

    /**
     * Overload choice is static: a Bitmap typed as Object lands here as kind 1 and reports a size
     * of 1.
     */
    public ResourceWrapper(Object object) {
        this.kind = 1;
        IntentFactory.checkNotNull(object, "Argument must not be null");
        this.resource = object;
    }

    public ResourceWrapper(byte[] bytes) {
        this.kind = 0;
        IntentFactory.checkNotNull(bytes, "Argument must not be null");
        this.resource = bytes;
    }

    private final void close() {
    }

    @Override
    public final Class getElementClass() {
        // Kind 1 reports the runtime class of the wrapped object rather than a declared type.
        return this.kind != 0 ? (this.kind == 1 ? this.resource.getClass() : Bitmap.class) : byte[].class;
    }

    @Override
    public final Object get() {
        return this.kind != 0 ? (this.kind == 1 ? this.resource : ((Bitmap)this.resource)) : ((byte[])this.resource);
    }

    @Override
    public final int getSize() {
        if(this.kind != 0) {
            // The size is the array length for bytes, the allocation size for bitmaps and a flat 1
            // for any other object.
            return this.kind == 1 ? 1 : SqlQuery.getBitmapAllocationSize(((Bitmap)this.resource));
        }
        return ((byte[])this.resource).length;
    }

    @Override
    public final void release() {
    }

    private final void reset() {
    }

    private final void clear() {
    }
}
