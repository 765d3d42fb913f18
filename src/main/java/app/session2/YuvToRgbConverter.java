/*
 * Converts pictures between planar YUV layouts and packed RGB with integer arithmetic; mode picks
 * the branch and shift rescales sample values. Modes 0 and 2 turn YUV with horizontally halved or
 * full chroma into three ints per pixel through yuvToRgbPixel. Modes 1 and 3 copy luma and average
 * chroma down to 4:2:0. Any other mode turns packed RGB into YUV with horizontally halved chroma
 * through FrameConverter.packPixelAlt. Every branch indexes arrays continuously across rows, so
 * planes must be tightly packed with no row padding.
 */
package app.session2;

import org.jcodec.common.model.Picture;

public final class YuvToRgbConverter implements PictureConverter {
    /**
     * Selects the branch in convert: 0, 1, 2, 3, or any other value for the RGB-input branch.
     */
    public final int mode;
    /**
     * Bit shift for samples. Modes 0 and 2 shift inputs right by it; modes 1 and 3 shift outputs
     * left when it is negative and right when positive; the default branch shifts outputs left.
     */
    public final int shift;

    /**
     * The first argument becomes shift and the second becomes mode.
     */
    public YuvToRgbConverter(int referential, int bitDepth) {
        this.mode = bitDepth;
        this.shift = referential;
    }

    /**
     * Converts one Y, Cb, Cr triple to RGB with 8-bit fixed-point coefficients, adding 128 before
     * >> 8 for rounding, and clamps each channel to 0..255 into out at outIndex..outIndex + 2.
     * Example: Y 16 with Cb and Cr 128 gives 0, 0, 0. Y 235 gives (219 × 298 + 128) >> 8 = 255 on
     * every channel, and Y 255 gives 278, clamped to 255.
     */
    public static final void yuvToRgbPixel(int yRaw, int cbRaw, int crRaw, int outIndex, int[] out) {
        int cbShift = cbRaw;
        int crShift = crRaw;
        int y = yRaw;
        int cb = cbShift - 128;
        int cr = crShift - 128;
        int yScaled = ((y - 16) * 298);
        int r = (yScaled + cr * 409 + 128) >> 8;
        int g = (yScaled - cb * 100 - cr * 208 + 128) >> 8;
        int b = (yScaled + cb * 516 + 128) >> 8;
        if (r < 0) {
            r = 0;
        } else if (r > 255) {
            r = 255;
        }
        out[outIndex] = r;
        if (g < 0) {
            g = 0;
        } else if (g > 255) {
            g = 255;
        }
        out[outIndex + 1] = g;
        if (b < 0) {
            b = 0;
        } else if (b > 255) {
            b = 255;
        }
        out[outIndex + 2] = b;
    }

    /**
     * Halves a plane vertically by averaging each pair of rows, rounding half up. dstHeight counts
     * source rows, so halfHeight output rows come out and an odd last row is ignored. Example: 10
     * above 13 gives (10 + 13 + 1) >> 1 = 12.
     */
    public static void downsampleRowsVertically(int srcWidth, int dstHeight, int[] src, int[] dst) {
        int dstPadBits = 0;
        int index = dstPadBits;
        int halfHeight = dstHeight / 2;
        int i = 0;

        while (i < halfHeight) {
            for (int j = 0; j < srcWidth; j++) {
                int topLeft = src[index];
                int bottomLeft = src[index + srcWidth];
                dst[dstPadBits] = topLeft + bottomLeft + 1 >> 1;
                dstPadBits++;
                index++;
            }
            // After a row, index has already advanced one width, so adding another width skips the
            // second row of the pair.
            index += srcWidth;
            i++;
        }
    }

    /**
     * Halves a plane in both directions by averaging 2×2 blocks, adding 2 for rounding; columns
     * are stepped in pairs, so srcWidth is taken as even. Example: 10, 11, 12, 13 give (46 + 2) >>
     * 2 = 12.
     */
    public static void downsampleBothAxes(int srcWidth, int dstHeight, int[] src, int[] dst) {
        int dstPadBits = 0;
        int index = dstPadBits;
        int halfHeight = dstHeight >> 1;
        int i = 0;

        while (i < halfHeight) {
            int j = 0;
            while (j < srcWidth) {
                int topLeft = src[index];
                int topRight = src[index + 1];
                int bottomLeft = src[index + srcWidth];
                int bottomRight = src[index + srcWidth + 1];
                dst[dstPadBits] = topLeft + topRight + bottomLeft + bottomRight + 2 >> 2;
                dstPadBits++;
                index += 2;
                j += 2;
            }
            index += srcWidth;
            i++;
        }
    }

    @Override
    public final void convert(Picture src, Picture dst) {
        switch (this.mode) {
            // YUV with 4:2:2 layout to packed RGB: each chroma sample is shared by two horizontal
            // pixels, and chroma advances on every row, so the chroma planes are half width and
            // full height.
            case 0: {
                int[][] srcPlanes = src.getData();
                int[] srcY = srcPlanes[0];
                int[] srcU = srcPlanes[1];
                int[] srcV = srcPlanes[2];

                int[] dstData = dst.getData()[0];
                int srcIndex = 0;
                int pairIndex = 0;
                int h = 0;

                while (h < dst.getHeight()) {
                    int w = 0;
                    while (w < dst.getWidth()) {
                        int cbRaw = srcU[pairIndex];
                        int crRaw = srcV[pairIndex];
                        int cbShift1 = cbRaw >> this.shift;
                        int crShift1 = crRaw >> this.shift;

                        // Each pixel takes three ints, so pixel srcIndex starts at srcIndex × 3 in
                        // the output; inputs are right-shifted by shift first.
                        yuvToRgbPixel(srcY[srcIndex] >> this.shift, cbShift1, crShift1, srcIndex * 3, dstData);
                        yuvToRgbPixel(srcY[srcIndex + 1] >> this.shift, cbShift1, crShift1, (srcIndex + 1) * 3, dstData);

                        srcIndex += 2;
                        pairIndex++;
                        w += 2;
                    }

                    h++;
                }
                break;
            }
            // Keeps luma, halves chroma vertically from 4:2:2 to 4:2:0, and rescales all planes. A
            // negative shift multiplies (-2 turns 255 into 1020), a positive one divides (2 turns
            // 1020 into 255), and 0 leaves samples as they are.
            case 1: {
                int totalPixels = src.getWidth() * src.getHeight();
                // Luma is copied as width × height ints, so both luma planes must hold at least
                // that many.
                System.arraycopy(src.getData()[0], 0, dst.getData()[0], 0, totalPixels);
                downsampleRowsVertically(src.getPlaneWidth(1), src.getPlaneHeight(1), src.getData()[1], dst.getData()[1]);
                downsampleRowsVertically(src.getPlaneWidth(2), src.getPlaneHeight(2), src.getData()[2], dst.getData()[2]);
                int shiftBits = this.shift;
                if (shiftBits < 0) {
                    int[] dstY = dst.getData()[0];
                    int shiftDelta = 0 - shiftBits;
                    for (int i = 0; i < dstY.length; i++) {
                        dstY[i] <<= shiftDelta;
                    }
                    int[] dstUPlane = dst.getData()[1];
                    for (int i = 0; i < dstUPlane.length; i++) {
                        dstUPlane[i] <<= shiftDelta;
                    }
                    int[] dstVPlane = dst.getData()[2];
                    for (int i = 0; i < dstVPlane.length; i++) {
                        dstVPlane[i] <<= shiftDelta;
                    }
                } else if (shiftBits > 0) {
                    int[] dstY = dst.getData()[0];
                    for (int i = 0; i < dstY.length; i++) {
                        dstY[i] >>= shiftBits;
                    }
                    int[] dstUPlane = dst.getData()[1];
                    for (int i = 0; i < dstUPlane.length; i++) {
                        dstUPlane[i] >>= shiftBits;
                    }
                    int[] dstVPlane = dst.getData()[2];
                    for (int i = 0; i < dstVPlane.length; i++) {
                        dstVPlane[i] >>= shiftBits;
                    }
                }
                break;
            }
            // 4:4:4 YUV to packed RGB: every pixel has its own Cb and Cr at the same index as its
            // Y.
            case 2: {
                int[][] srcPlanes = src.getData();
                int[] srcY = srcPlanes[0];
                int[] srcU = srcPlanes[1];
                int[] srcV = srcPlanes[2];

                int[] dstData = dst.getData()[0];
                int srcIndex = 0;
                int dstIndex = 0;
                int h = 0;

                while (h < dst.getHeight()) {
                    int w = 0;
                    while (w < dst.getWidth()) {
                        int yRaw = srcY[srcIndex];
                        int cbRaw = srcU[srcIndex];
                        int crRaw = srcV[srcIndex];
                        yuvToRgbPixel(yRaw >> this.shift, cbRaw >> this.shift, crRaw >> this.shift, dstIndex, dstData);
                        srcIndex++;
                        dstIndex += 3;
                        w += 1;
                    }

                    h++;
                }
                break;
            }
            // Like mode 1, but chroma is halved in both directions, turning 4:4:4 chroma into
            // 4:2:0.
            case 3: {
                int totalPixels = src.getWidth() * src.getHeight();
                System.arraycopy(src.getData()[0], 0, dst.getData()[0], 0, totalPixels);
                downsampleBothAxes(src.getPlaneWidth(1), src.getPlaneHeight(1), src.getData()[1], dst.getData()[1]);
                downsampleBothAxes(src.getPlaneWidth(2), src.getPlaneHeight(2), src.getData()[2], dst.getData()[2]);
                int shiftBits = this.shift;
                if (shiftBits < 0) {
                    int[] dstY = dst.getData()[0];
                    int shiftDelta = 0 - shiftBits;
                    for (int i = 0; i < dstY.length; i++) {
                        dstY[i] <<= shiftDelta;
                    }
                    int[] dstUPlane = dst.getData()[1];
                    for (int i = 0; i < dstUPlane.length; i++) {
                        dstUPlane[i] <<= shiftDelta;
                    }
                    int[] dstVPlane = dst.getData()[2];
                    for (int i = 0; i < dstVPlane.length; i++) {
                        dstVPlane[i] <<= shiftDelta;
                    }
                } else if (shiftBits > 0) {
                    int[] dstY = dst.getData()[0];
                    for (int i = 0; i < dstY.length; i++) {
                        dstY[i] >>= shiftBits;
                    }
                    int[] dstUPlane = dst.getData()[1];
                    for (int i = 0; i < dstUPlane.length; i++) {
                        dstUPlane[i] >>= shiftBits;
                    }
                    int[] dstVPlane = dst.getData()[2];
                    for (int i = 0; i < dstVPlane.length; i++) {
                        dstVPlane[i] >>= shiftBits;
                    }
                }
                break;
            }
            // Packed RGB, three ints per pixel, to YUV with one chroma sample per horizontal pixel
            // pair on every row. The luma index is twice the pair index, and the RGB index moves 6
            // per pair.
            default: {
                int[] rgb = src.getData()[0];
                int[][] srcPlanes = dst.getData();
                int dstIndex = 0;
                int srcIndex = 0;
                int h = 0;

                while (h < src.getHeight()) {
                    int w = 0;
                    while (w < (src.getWidth() >> 1)) {
                        // Chroma slots are zeroed before the two packPixelAlt calls for the pair
                        // write into them. Afterwards they are shifted left by shift and right by
                        // 1, halving what the two calls left there.
                        srcPlanes[1][dstIndex] = 0;
                        srcPlanes[2][dstIndex] = 0;
                        FrameConverter.packPixelAlt(rgb[srcIndex], rgb[srcIndex + 1], rgb[srcIndex + 2], srcPlanes[0], dstIndex * 2, srcPlanes[1], dstIndex, srcPlanes[2], dstIndex);
                        int pixelIndex = dstIndex * 2;
                        srcPlanes[0][pixelIndex] = (srcPlanes[0][pixelIndex] << this.shift);
                        FrameConverter.packPixelAlt(rgb[srcIndex + 3], rgb[srcIndex + 4], rgb[srcIndex + 5], srcPlanes[0], pixelIndex + 1, srcPlanes[1], dstIndex, srcPlanes[2], dstIndex);
                        srcPlanes[0][pixelIndex + 1] = (srcPlanes[0][pixelIndex + 1] << this.shift);
                        int m = dstIndex;
                        srcPlanes[1][m] = (srcPlanes[1][m] << this.shift >> 1);
                        srcPlanes[2][m] = (srcPlanes[2][m] << this.shift >> 1);
                        dstIndex++;
                        srcIndex += 6;
                        w += 1;
                    }

                    h++;
                }
                break;
            }
        }
    }
}
