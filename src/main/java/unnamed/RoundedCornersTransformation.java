/*
 * Coil-style image transformation that draws a bitmap into a rounded rectangle with four separate
 * corner radii. transform works out the target size from the requested ImageSize, scales and
 * centres the input to fill it, and paints it through a BitmapShader clipped to a rounded path.
 * The cache key, equals and hashCode all depend only on the four radii, so transformations with
 * equal radii are interchangeable.
 */
package unnamed;

import android.graphics.Bitmap;
import android.graphics.BitmapShader;
import android.graphics.Canvas;
import android.graphics.Matrix;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.RectF;
import android.graphics.Shader;

import coil.size.Scale;

public final class RoundedCornersTransformation implements ImageTransformation {
    public final float topLeft;
    public final float topRight;
    public final float bottomLeft;
    public final float bottomRight;
    public final String cacheKey;

    public RoundedCornersTransformation(float topLeft, float topRight, float bottomLeft, float bottomRight) {
        super();
        this.topLeft = topLeft;
        this.topRight = topRight;
        this.bottomLeft = bottomLeft;
        this.bottomRight = bottomRight;

        // Every radius must be zero or more. NaN also fails this test, because a NaN radius is
        // never >= 0.
        if (!(topLeft >= 0.0F) || !(topRight >= 0.0F) || !(bottomLeft >= 0.0F) || !(bottomRight >= 0.0F)) {
            SdkLogMessage.throwIllegalArgumentText("All radii must be >= 0.");
        }

        // The key is the class name, then '-', then the four radii joined by commas. For radii 1,
        // 2, 3 and 4 it is "unnamed.RoundedCornersTransformation-1.0,2.0,3.0,4.0".
        String cacheKey1 = RoundedCornersTransformation.class.getName();
        StringBuilder cacheKeyBuilder = new StringBuilder(cacheKey1);
        cacheKeyBuilder.append('-');
        cacheKeyBuilder.append(topLeft);
        cacheKeyBuilder.append(',');
        cacheKeyBuilder.append(topRight);
        cacheKeyBuilder.append(',');
        cacheKeyBuilder.append(bottomLeft);
        cacheKeyBuilder.append(',');
        cacheKeyBuilder.append(bottomRight);
        cacheKey1 = cacheKeyBuilder.toString();
        this.cacheKey = cacheKey1;
    }

    @Override
    public Bitmap transform(Bitmap input, ImageSize size, ImageTransformJob info) {
        // Flag value 3 combines Paint.ANTI_ALIAS_FLAG (1) and Paint.FILTER_BITMAP_FLAG (2),
        // smoothing both the rounded edges and the scaled bitmap.
        Paint paint = new Paint(3);
        Pair dimensions;
        // An ORIGINAL size keeps the input's own dimensions.
        if (StringUtils.equal(size, ImageSize.ORIGINAL)) {
            Integer inputWidth = input.getWidth();
            Integer inputHeight = input.getHeight();
            dimensions = new Pair(inputWidth, inputHeight);
        } else {
            ScopeFactory width = size.width;
            ScopeFactory height = size.height;

            // When both dimensions are given in pixels, they are used as the output size
            // unchanged.
            if (width instanceof Pixels && height instanceof Pixels) {
                Integer widthValue = ((Pixels) width).value;
                Integer heightValue = ((Pixels) height).value;
                dimensions = new Pair(widthValue, heightValue);
            } else {
                // When a dimension is not in pixels, Integer.MIN_VALUE goes to computeScale in its
                // place. The input is scaled by the returned factor with FILL and each side is
                // rounded to an int.
                int inputWidth = input.getWidth();
                int inputHeight = input.getHeight();
                ScopeFactory widthFactory = size.width;

                int dstWidth;
                if (widthFactory instanceof Pixels) {
                    dstWidth = ((Pixels) widthFactory).value;
                } else {
                    dstWidth = Integer.MIN_VALUE;
                }

                int dstHeight;
                if (height instanceof Pixels) {
                    dstHeight = ((Pixels) height).value;
                } else {
                    dstHeight = Integer.MIN_VALUE;
                }

                double scaleFactor = StreamUtils.computeScale(inputWidth, inputHeight, dstWidth, dstHeight, Scale.FILL);
                int scaledWidth = CioLogger.roundToInt(input.getWidth() * scaleFactor);
                int scaledHeight = CioLogger.roundToInt(scaleFactor * input.getHeight());
                Integer widthValue = scaledWidth;
                Integer heightValue = scaledHeight;
                dimensions = new Pair(widthValue, heightValue);
            }
        }

        int outputWidth = ((Number) dimensions.first).intValue();
        int outputHeight = ((Number) dimensions.second).intValue();

        // getConfig can return null, for example for some bitmap formats, so ARGB_8888 is used
        // instead to make a valid output bitmap.
        Bitmap.Config config = input.getConfig();
        if (config == null) {
            config = Bitmap.Config.ARGB_8888;
        }

        Bitmap output = Bitmap.createBitmap(outputWidth, outputHeight, config);
        Canvas outputCanvas = new Canvas(output);
        // Clears the new canvas so the area outside the rounded path stays transparent.
        outputCanvas.drawColor(0, PorterDuff.Mode.CLEAR);
        Matrix matrix = new Matrix();
        // Scales the input to fill the output and then centres it. For example, a 200x100 input in
        // a 100x100 output with a scale of 1.0 gives dx = (100 - 200) / 2 = -50 and dy = 0, so the
        // middle of the image is kept.
        float scale = (float) StreamUtils.computeScale(input.getWidth(), input.getHeight(), outputWidth, outputHeight, Scale.FILL);
        float dx = (outputWidth - input.getWidth() * scale) / 2.0F;
        float dy = (outputHeight - input.getHeight() * scale) / 2.0F;
        matrix.setTranslate(dx, dy);
        matrix.preScale(scale, scale);
        // CLAMP extends edge pixels if the shader area reaches past the scaled image.
        BitmapShader bitmapShader = new BitmapShader(input, Shader.TileMode.CLAMP, Shader.TileMode.CLAMP);
        bitmapShader.setLocalMatrix(matrix);
        paint.setShader(bitmapShader);
        // Path.addRoundRect takes x/y radius pairs in the order top-left, top-right, bottom-right,
        // bottom-left. That is why bottomRight fills slots 4 and 5 before bottomLeft.
        float[] radii = new float[8];
        radii[1] = radii[0] = topLeft;
        radii[3] = radii[2] = topRight;
        radii[5] = radii[4] = bottomRight;
        radii[7] = radii[6] = bottomLeft;
        RectF rect = new RectF(0.0F, 0.0F, (float) outputCanvas.getWidth(), (float) outputCanvas.getHeight());
        Path path = new Path();
        path.addRoundRect(rect, radii, Path.Direction.CW);
        outputCanvas.drawPath(path, paint);
        return output;
    }

    @Override
    public String getCacheKey() {
        return this.cacheKey;
    }

    @Override
    public boolean equals(Object other) {
        // Equal only to another RoundedCornersTransformation whose four radii all match exactly.
        if (this == other) {
            return true;
        } else {
            if (other instanceof RoundedCornersTransformation) {
                RoundedCornersTransformation otherRoundedCornersTransformation = (RoundedCornersTransformation) other;
                float thisTopLeft = this.topLeft;
                float otherTopLeft = otherRoundedCornersTransformation.topLeft;

                if (thisTopLeft == otherTopLeft && this.topRight == otherRoundedCornersTransformation.topRight) {
                    if (this.bottomLeft == otherRoundedCornersTransformation.bottomLeft && this.bottomRight == otherRoundedCornersTransformation.bottomRight) {
                        return true;
                    }
                }
            }

            return false;
        }
    }

    @Override
    public int hashCode() {
        // Mixes the four radii in field order with multiplier 31, matching the fields that equals
        // compares.
        int result = Float.hashCode(this.topLeft) * 31;
        result = FloatHashUtils.combineHash(this.topRight, result, 31);
        result = FloatHashUtils.combineHash(this.bottomLeft, result, 31);
        return Float.hashCode(this.bottomRight) + result;
    }
}
