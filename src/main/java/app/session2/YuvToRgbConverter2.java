/*
 * Converts a planar YUV picture with half-resolution chroma into interleaved RGB, writing three
 * ints per pixel at index pixel*3 in the destination's first plane. convert walks 2x2 luma blocks
 * that share one chroma sample and passes each pixel to convertPixel, which works in fixed point
 * with 10 fractional bits. Source planes are indexed by the destination's width and height, so
 * both pictures must be the same size.
 */
package app.session2;

import org.jcodec.common.model.Picture;
import org.jcodec.common.tools.MathUtil;

/**
 * Converts YUV frames to RGB format
 */
public final class YuvToRgbConverter2 implements PictureConverter {
    @Override
    public final void convert(Picture src, Picture dst) {
        int[] y = src.getData()[0];
        int[] u = src.getData()[1];
        int[] v = src.getData()[2];
        int[] rgb = dst.getData()[0];
        int luma = 0;
        int chroma = 0;
        // Chroma rows hold ceil(width/2) samples. For a 5x3 image, each row pair uses 3 samples
        // and the last row 3 more, 6 in all.
        for (int j = 0; j < dst.getHeight() >> 1; j++) {
            for (int k = 0; k < dst.getWidth() >> 1; k++) {
                int topLeft = (k << 1) + luma;
                convertPixel(y[topLeft], u[chroma], v[chroma], topLeft * 3, rgb);
                int topRight = topLeft + 1;
                convertPixel(y[topRight], u[chroma], v[chroma], topRight * 3, rgb);
                int bottomLeft = topLeft + dst.getWidth();
                convertPixel(y[bottomLeft], u[chroma], v[chroma], bottomLeft * 3, rgb);
                int bottomRight = bottomLeft + 1;
                convertPixel(y[bottomRight], u[chroma], v[chroma], bottomRight * 3, rgb);
                chroma++;
            }
            if ((dst.getWidth() & 1) != 0) {
                int lastTop = (dst.getWidth() - 1) + luma;
                convertPixel(y[lastTop], u[chroma], v[chroma], lastTop * 3, rgb);
                int lastBottom = lastTop + dst.getWidth();
                convertPixel(y[lastBottom], u[chroma], v[chroma], lastBottom * 3, rgb);
                chroma++;
            }
            // Moves to the next pair of rows; the bottom pixels were addressed as topLeft + width.
            luma += dst.getWidth() << 1;
        }
        // An odd last row has no partner row below, so each chroma sample covers just two pixels
        // side by side.
        if ((dst.getHeight() & 1) != 0) {
            for (int k = 0; k < dst.getWidth() >> 1; k++) {
                int left = (k << 1) + luma;
                convertPixel(y[left], u[chroma], v[chroma], left * 3, rgb);
                int right = left + 1;
                convertPixel(y[right], u[chroma], v[chroma], right * 3, rgb);
                chroma++;
            }
            if ((dst.getWidth() & 1) != 0) {
                int last = (dst.getWidth() - 1) + luma;
                convertPixel(y[last], u[chroma], v[chroma], last * 3, rgb);
            }
        }
    }

    public static final void convertPixel(int Y, int U, int V, int iPix, int[] rgb) {
        int Y2 = Y << 10;
        int U2 = U - 128;
        int V2 = V - 128;
        // Adding 512 rounds before the >>10 shift. For example, Y=100 and U=V=128 give
        // (102400+512)>>10 = 100 on all three channels.
        int redOffset = 512 + (BLUE_V_COEF * V2);
        int greenOffset = 512 + (GREEN_U_COEF * U2) + ((-GREEN_V_COEF) * V2);
        int blueOffset = 512 + (RED_U_COEF * U2);
        // Clipping keeps results in 0..255. With V=228 and Y=100, red is (102400+144112)>>10 =
        // 240.
        rgb[iPix] = MathUtil.clip(Y2 + redOffset >> 10, 0, 255);
        rgb[iPix + 1] = MathUtil.clip(Y2 + greenOffset >> 10, 0, 255);
        rgb[iPix + 2] = MathUtil.clip(Y2 + blueOffset >> 10, 0, 255);
    }
    /**
     * The int casts truncate, so the coefficients actually used are 1815, -352, 731 and 1436.
     */
    public static final int RED_U_COEF   = (int) 1815.028;
    public static final int GREEN_U_COEF = -(int) 352.89936;
    public static final int GREEN_V_COEF = (int) 731.77936;
    public static final int BLUE_V_COEF  = (int) 1436.148;

}
