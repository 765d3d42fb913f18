/*
 * Rounds an image's corners to fit an avatar shape: the shape is mapped to a corner shape, each
 * corner size is resolved against the bitmap's dimensions and the default density, and the four
 * resulting radii drive a CornerRadiusTransformation that does the actual drawing.
 */
package unnamed;

import android.graphics.Bitmap;

import io.intercom.android.sdk.m5.components.avatar.AvatarShape;

public final class AvatarShapeTransformation implements ImageTransformation {
    public final AvatarShape shape;

    public AvatarShapeTransformation(AvatarShape shape) {
        this.shape = shape;
    }

    @Override
    public final Bitmap transform(Bitmap source, TransformOptions transformOptions, ImageTransformJob job) {
        CornerShape cornerShape = ScopeKt.shapeFor(this.shape);
        float width = source.getWidth();
        float height = source.getHeight();
        // Raw bits keep the exact float values; the mask on the height bits stops a sign extension
        // from spilling into the width half.
        long widthBits = Float.floatToRawIntBits(width);
        // Width in the upper 32 bits, height in the lower 32 bits.
        long size = Float.floatToRawIntBits(height) & 0xffffffffL | widthBits << 32;
        DisplayDensity density = Ranges.defaultDensity();
        return new CornerRadiusTransformation(cornerShape.topLeft.resolve(size, density), cornerShape.topRight.resolve(size, density), cornerShape.bottomLeft.resolve(size, density), cornerShape.bottomRight.resolve(size, density)).transform(source, transformOptions, job);
    }

    /**
     * The key starts with the shape name, so each shape gets its own cached result.
     */
    @Override
    public final String cacheKey() {
        return this.shape.name() + AvatarShapeTransformation.class.getName();
    }
}
