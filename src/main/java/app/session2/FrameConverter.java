/*
 * Converts pixel data between planar layouts, and the int mode fixed at construction picks one of
 * ten branches in convert(), cases 0 to 8 plus a default. The branches cover range scaling of
 * whole planes, YUV to interleaved three-value pixels through the YuvToRgbConverter helpers, plane
 * copying, chroma upsampling with a left shift by 2, chroma downsampling, and interleaved RGB to
 * YUV 4:2:0. The static helpers do the per-row or per-pixel arithmetic for those branches and keep
 * no state. convert() reads the arrays of src and writes into those of dst, allocating nothing, so
 * the caller must supply a dst whose planes are large enough for the chosen branch.
 */
package app.session2;

import org.jcodec.common.model.Picture;

public final class FrameConverter implements PictureConverter {

    // selects the conversion done by convert()
    public final int mode;

    /**
     * The mode is set once here and read by convert() on every call; any value other than 0 to 8
     * takes the default branch.
     */
    public FrameConverter(int mode) {
        this.mode = mode;
    }

    /*
     * Writes each src row, shifted left by 2, into every other dst row starting at row,
     * pads it to dstWidth with its last value, then repeats the last written row
     * over the remaining rows up to dstRows.
     */
    public static final void upsampleRows(int row, int srcWidth, int dstWidth,
                                          int srcRows, int dstRows,
                                          int[] src, int[] dst) {
        // Output starts on dst row row, so a call with row 0 and then one with row 1 fill the even
        // and the odd rows; together each source row appears twice, e.g. srcRows 3 fills rows 0 to
        // 5.
        int dstIdx = row * dstWidth;
        int srcIdx = 0;
        int srcRow = srcRows;

        for (int i = 0; i < srcRow; i++) {
            int col = 0;
            while (col < srcWidth) {
                // Only the low 8 bits of each source value are kept and then multiplied by 4, e.g.
                // 200 becomes 800 and 300 becomes 176, its low byte 44 times 4.
                dst[dstIdx] = (src[srcIdx] & 0xFF) << 2;
                dstIdx++;
                col++;
                srcIdx++;
            }
            /* duplicate last pixel if dstWidth > srcWidth */
            int lastVal = dst[dstIdx - 1];
            while (col < dstWidth) {
                dst[dstIdx] = lastVal;
                dstIdx++;
                col++;
            }
            /* skip the interleaved row */
            dstIdx += dstWidth;
        }

        /* repeat the last written row over the remaining rows */
        int backRef = dstIdx - 2 * dstWidth;
        // After the loop dstIdx sits two rows past the last written one, so backRef points at that
        // row and never moves: every padded row repeats it. Example: srcRows 3, dstRows 8, row 0
        // writes rows 0, 2 and 4, then row 6 copies row 4 and filledRow reaches 8.
        int filledRow = srcRow * 2;
        // filledRow counts rows covered by both interleaved passes, so it rises by 2 for each row
        // this pass writes.
        int halfStep = 2;
        while (filledRow < dstRows) {
            for (int col = 0; col < dstWidth; col++) {
                dst[dstIdx] = dst[backRef + col];
                dstIdx++;
            }
            dstIdx += dstWidth;
            filledRow += halfStep;
        }
    }

    /* Converts one RGB pixel to YUV: stores Y and adds U and V to the accumulators (used by mode 8) */
    public static final void packPixel(int r, int g, int b,
                                       int[] yPlane, int yIdx,
                                       int[] uPlane, int uIdx,
                                       int[] vPlane, int vIdx) {
        // Fixed-point weights scaled by 256, with 128 added so the shift rounds to nearest; the U
        // and V weights each sum to zero, so any grey gives 0 here before the offset of 128 below.
        int u = (r * -38 - g * 74 + b * 112 + 128) >> 8;
        int v = (r * 112 - g * 94 - b * 18 + 128) >> 8;
        // Example: white (255, 255, 255) gives Y 219 + 16 = 235 and U and V of 0, hence 128 after
        // the offset; black gives Y 16.
        int y = ((r * 66 + g * 129 + b * 25 + 128) >> 8) + 16;

        if (y < 0) y = 0; else if (y > 255) y = 255;
        yPlane[yIdx] = y;

        // The clamped U is added to what uIdx already holds rather than stored, so callers must
        // zero the slot first and divide after summing; mode 8 does both around its four calls.
        int uAcc = uPlane[uIdx];
        u += 128;
        if (u < 0) u = 0; else if (u > 255) u = 255;
        uPlane[uIdx] = uAcc + u;

        int vAcc = vPlane[vIdx];
        v += 128;
        if (v < 0) v = 0; else if (v > 255) v = 255;
        vPlane[vIdx] = vAcc + v;
    }

    /* Downsample chroma from two-row pairs (used by mode 5) */
    public static void downsampleChromaRows(int width, int height, int[] src, int[] dst) {
        int srcIdx = 0;
        int dstIdx = 0;
        // height / 2 drops an odd last row; the output has width columns and height / 2 rows.
        int nRows = height / 2;

        for (int row = 0; row < nRows; row++) {
            int col = 0;
            while (col < width) {
                // Each sample is first scaled toward 128 by 7168/8192, that is 7/8, e.g. 255
                // becomes 239 and 0 becomes 16.
                int a = ((src[srcIdx] - 128) * 7168 >> 13) + 128;
                int b = ((src[srcIdx + width] - 128) * 7168 >> 13) + 128;
                // The vertical pair is averaged with halves rounded up, e.g. scaled values 128 and
                // 129 give 129.
                dst[dstIdx] = (a + b + 1) >> 1;
                col++;
                dstIdx++;
                srcIdx++;
            }
            // Skips the second row of the pair, which was already read through srcIdx + width.
            srcIdx += width;
        }
    }

    /* Same conversion as packPixel (used by the default mode) */
    public static final void packPixelAlt(int r, int g, int b,
                                          int[] yPlane, int yIdx,
                                          int[] uPlane, int uIdx,
                                          int[] vPlane, int vIdx) {
        // The arithmetic and clamping match packPixel step for step, including adding U and V into
        // the existing slot values.
        int u = (r * -38 - g * 74 + b * 112 + 128) >> 8;
        int v = (r * 112 - g * 94 - b * 18 + 128) >> 8;
        int y = ((r * 66 + g * 129 + b * 25 + 128) >> 8) + 16;

        if (y < 0) y = 0; else if (y > 255) y = 255;
        yPlane[yIdx] = y;

        int uAcc = uPlane[uIdx];
        u += 128;
        if (u < 0) u = 0; else if (u > 255) u = 255;
        uPlane[uIdx] = uAcc + u;

        int vAcc = vPlane[vIdx];
        v += 128;
        if (v < 0) v = 0; else if (v > 255) v = 255;
        vPlane[vIdx] = vAcc + v;
    }

    /* Downsample chroma using 2x2 block averaging (used by mode 7) */
    public static void downsampleChromaBlocks(int width, int height, int[] src, int[] dst) {
        int srcIdx = 0;
        int dstIdx = 0;
        // height >> 1 drops an odd last row; each output row holds one sample per two source
        // columns.
        int nRows = height >> 1;

        for (int row = 0; row < nRows; row++) {
            int col = 0;
            while (col < width) {
                // All four samples of the 2x2 block get the same 7/8 scaling toward 128 before
                // averaging.
                int a = ((src[srcIdx] - 128) * 7168 >> 13) + 128;
                int b = ((src[srcIdx + 1] - 128) * 7168 >> 13) + 128;
                int c = ((src[srcIdx + width] - 128) * 7168 >> 13) + 128;
                int d = ((src[srcIdx + width + 1] - 128) * 7168 >> 13) + 128;
                // Adding 2 before the shift rounds the mean of four to nearest, e.g. scaled 128,
                // 128, 129 and 130 give 517 >> 2 = 129.
                dst[dstIdx] = (a + b + c + d + 2) >> 2;
                col += 2;
                dstIdx++;
                srcIdx += 2;
            }
            // srcIdx has crossed one full row in steps of 2, so this skips the second row of the
            // block.
            srcIdx += width;
        }
    }

    @Override
    public final void convert(Picture src, Picture dst) {
        // Every branch indexes these arrays directly by plane number 0, 1 and 2; planes a branch
        // does not use keep their contents.
        int[][] srcPlanes = src.getData();
        int[][] dstPlanes = dst.getData();

        switch (mode) {
            case 0: {
                /* scale all three planes to limited range */
                {
                    int[] srcY = srcPlanes[0];
                    int[] dstY = dstPlanes[0];
                    // Each plane is processed over its own width times height, so chroma planes of
                    // any subsampling are covered in full.
                    int n = src.getPlaneWidth(0) * src.getPlaneHeight(0);
                    int i = 0;
                    while (i < n) {
                        // Full-range luma is compressed by 7/8 and lifted by 16: 0 gives 16 and
                        // 255 gives 223 + 16 = 239.
                        dstY[i] = (srcY[i] * 7168 >> 13) + 16;
                        i++;
                    }
                }
                {
                    int[] srcCb = srcPlanes[1];
                    int[] dstU = dstPlanes[1];
                    int n = src.getPlaneWidth(1) * src.getPlaneHeight(1);
                    int i = 0;
                    while (i < n) {
                        // Chroma is compressed around 128 instead, so 128 stays 128 while 0 gives
                        // 16 and 255 gives 239.
                        dstU[i] = ((srcCb[i] - 128) * 7168 >> 13) + 128;
                        i++;
                    }
                }
                {
                    int[] srcCr = srcPlanes[2];
                    int[] dstV = dstPlanes[2];
                    int n = src.getPlaneWidth(2) * src.getPlaneHeight(2);
                    int i = 0;
                    while (i < n) {
                        dstV[i] = ((srcCr[i] - 128) * 7168 >> 13) + 128;
                        i++;
                    }
                }
                return;
            }
            case 1: {
                int[] srcY = srcPlanes[0];
                int[] srcU = srcPlanes[1];
                int[] srcV = srcPlanes[2];
                int[] dstRgb = dstPlanes[0];
                // Size comes from dst, and src Y is read at the same pixel index i, so both share
                // one row width w.
                int w = dst.getWidth();
                int h = dst.getHeight();
                int off = 0;
                // ci walks the chroma planes once per 2x2 block, giving one U and V sample per
                // block and ceil(w/2) samples per row pair.
                int ci = 0;
                int pairs = h >> 1;
                int pairW = w >> 1;

                int row = 0;
                while (row < pairs) {
                    int col = 0;
                    while (col < pairW) {
                        // i is the block's top-left pixel; the calls visit top-left, top-right,
                        // then i + w - 1 steps down to bottom-left and i++ to bottom-right, e.g. w
                        // 4 and col 1 give 2, 3, 6, 7. Each call gets offset i * 3, three values
                        // per pixel in plane 0.
                        int i = off + (col << 1);
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        i++;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        i += w - 1;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        i++;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        ci++;
                        col++;
                    }
                    // An odd width leaves one column per row pair, whose top and bottom pixel
                    // share their own chroma sample.
                    if ((w & 1) != 0) {
                        int i = off + w - 1;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        i += w;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        ci++;
                    }
                    // off jumps two rows because each pass of the outer loop covered a row pair.
                    off += w * 2;
                    row++;
                }

                /* handle odd last row if h is odd */
                if ((h & 1) != 0) {
                    // In the single last row each chroma sample serves two horizontal pixels, and
                    // ci continues from the row pairs above.
                    int col = 0;
                    while (col < pairW) {
                        int i = off + (col << 1);
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        i++;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                        ci++;
                        col++;
                    }
                    if ((w & 1) != 0) {
                        int i = off + w - 1;
                        YuvToRgbConverter.yuvToRgbPixel(srcY[i], srcU[ci], srcV[ci], i * 3, dstRgb);
                    }
                }
                return;
            }
            case 2: {
                int[] srcY = srcPlanes[0];
                int[] dstY = dstPlanes[0];
                // The row count comes from the array length, not from src.getHeight().
                int srcRows = srcY.length / src.getWidth();
                // col is the write position in dstY and is never reset, so the fill loop below
                // continues right after the copied rows.
                int col = 0;
                int row = 0;
                int srcIdx = 0;

                /* copy Y rows shifted left by 2, padding each row to dst.getWidth() */
                while (row < srcRows) {
                    int c = 0;
                    while (c < src.getWidth()) {
                        dstY[col] = (srcY[srcIdx] & 0xFF) << 2;
                        col++;
                        c++;
                        srcIdx++;
                    }
                    /* pad with the last value of this row */
                    int lastPx = dstY[col - 1];
                    // Reset to the source width so padding runs only across the extra dst columns;
                    // if dst.getWidth() is not larger, no padding is written.
                    c = src.getWidth();
                    while (c < dst.getWidth()) {
                        dstY[col] = lastPx;
                        col++;
                        c++;
                    }
                    row++;
                }

                /* repeat last row to fill remaining rows */
                int copyRow = (srcRows - 1) * dst.getWidth();
                int r = srcRows;
                while (r < dst.getHeight()) {
                    int c = 0;
                    while (c < dst.getWidth()) {
                        dstY[col] = dstY[copyRow + c];
                        col++;
                        c++;
                    }
                    r++;
                }

                // Chroma dimensions are half the luma ones, taken from src for the source rows and
                // from dst for the padded width.
                int halfSrcW = src.getWidth() >> 1;
                int halfDstW = dst.getWidth() >> 1;
                int halfSrcH = src.getHeight() >> 1;

                /* upsample U rows */
                upsampleRows(0, halfSrcW, halfDstW, halfSrcH, dst.getHeight(), srcPlanes[1], dstPlanes[1]);
                // The call with row 1 fills the odd rows, so each chroma row appears twice and the
                // plane is padded out to dst.getHeight() rows at half width.
                upsampleRows(1, halfSrcW, halfDstW, halfSrcH, dst.getHeight(), srcPlanes[1], dstPlanes[1]);
                /* upsample V rows */
                upsampleRows(0, halfSrcW, halfDstW, halfSrcH, dst.getHeight(), srcPlanes[2], dstPlanes[2]);
                upsampleRows(1, halfSrcW, halfDstW, halfSrcH, dst.getHeight(), srcPlanes[2], dstPlanes[2]);
                return;
            }
            case 3: {
                int[] srcY = srcPlanes[0];
                int[] srcU = srcPlanes[1];
                int[] srcV = srcPlanes[2];
                int[] dstRgb = dstPlanes[0];
                // di advances once per pixel and si once per pixel pair, and neither resets at row
                // ends, so each horizontal pair shares one U and V sample and the planes are read
                // as continuous arrays.
                int di = 0;
                int si = 0;

                int row = 0;
                while (row < dst.getHeight()) {
                    int col = 0;
                    while (col < dst.getWidth()) {
                        // Both pixels of the pair use chroma index si and get offset di * 3, three
                        // values per pixel in plane 0.
                        YuvToRgbConverter2.convertPixel(srcY[di], srcU[si], srcV[si], di * 3, dstRgb);
                        di++;
                        YuvToRgbConverter2.convertPixel(srcY[di], srcU[si], srcV[si], di * 3, dstRgb);
                        si++;
                        di++;
                        col += 2;
                    }
                    row++;
                }
                return;
            }
            case 4: {
                for (int plane = 0; plane < 3; plane++) {
                    int[] srcP = srcPlanes[plane];
                    int[] dstP = dstPlanes[plane];
                    // Copies each plane up to the smaller of the two plane sizes, e.g. 100 source
                    // and 80 destination values copy 80; dst values past the source size keep
                    // their contents.
                    int srcSize = src.getPlaneWidth(plane) * src.getPlaneHeight(plane);
                    int dstSize = dst.getPlaneWidth(plane) * dst.getPlaneHeight(plane);
                    System.arraycopy(srcP, 0, dstP, 0, Math.min(srcSize, dstSize));
                }
                return;
            }
            case 5: {
                int[] srcY = srcPlanes[0];
                int[] dstY = dstPlanes[0];
                {
                    // Luma gets the same 7/8 scaling plus 16 as mode 0.
                    int n = src.getPlaneWidth(0) * src.getPlaneHeight(0);
                    int i = 0;
                    while (i < n) {
                        dstY[i] = (srcY[i] * 7168 >> 13) + 16;
                        i++;
                    }
                }
                int[] srcCb = srcPlanes[1];
                int[] dstU = dstPlanes[1];
                // Chroma keeps its width but halves its row count, each output sample averaging a
                // vertical pair.
                downsampleChromaRows(src.getPlaneWidth(1), src.getPlaneHeight(1), srcCb, dstU);
                int[] srcCr = srcPlanes[2];
                int[] dstV = dstPlanes[2];
                downsampleChromaRows(src.getPlaneWidth(2), src.getPlaneHeight(2), srcCr, dstV);
                return;
            }
            case 6: {
                int[] srcY = srcPlanes[0];
                int[] srcU = srcPlanes[1];
                int[] srcV = srcPlanes[2];
                int[] dstRgb = dstPlanes[0];
                // One index serves Y, U and V alike, so every pixel has its own chroma sample,
                // while p steps by 3 through plane 0.
                int i = 0;
                int p = 0;

                int row = 0;
                while (row < dst.getHeight()) {
                    int col = 0;
                    while (col < dst.getWidth()) {
                        YuvToRgbConverter2.convertPixel(srcY[i], srcU[i], srcV[i], p, dstRgb);
                        i++;
                        p += 3;
                        col++;
                    }
                    row++;
                }
                return;
            }
            case 7: {
                int[] srcY = srcPlanes[0];
                int[] dstY = dstPlanes[0];
                {
                    int n = src.getPlaneWidth(0) * src.getPlaneHeight(0);
                    int i = 0;
                    while (i < n) {
                        dstY[i] = (srcY[i] * 7168 >> 13) + 16;
                        i++;
                    }
                }
                int[] srcCb = srcPlanes[1];
                int[] dstU = dstPlanes[1];
                // Chroma is halved in both directions, one output sample per 2x2 block of the
                // source plane.
                downsampleChromaBlocks(src.getPlaneWidth(1), src.getPlaneHeight(1), srcCb, dstU);
                int[] srcCr = srcPlanes[2];
                int[] dstV = dstPlanes[2];
                downsampleChromaBlocks(src.getPlaneWidth(2), src.getPlaneHeight(2), srcCr, dstV);
                return;
            }
            case 8: {
                /*
                 * Interleaved RGB to YUV 4:2:0.
                 * Each 2x2 block gets its own Y values; U and V are averaged over the block.
                 */
                int[] srcY = srcPlanes[0];
                int w = src.getWidth();
                // srcY is read as interleaved triples, three values per pixel, so width2 is the
                // length of one source row in ints.
                int width2 = w * 3;
                int ci = 0;
                int srcRow = 0;
                int dstRow = 0;
                // Only whole 2x2 blocks are visited: a trailing odd row or column of the source is
                // not converted.
                int pairs = src.getHeight() >> 1;
                int pairW = w >> 1;

                int row = 0;
                while (row < pairs) {
                    int col = 0;
                    while (col < pairW) {
                        // The U and V slots are zeroed because packPixel adds into them; the
                        // four-sample sums are divided by 4 after the calls.
                        dstPlanes[1][ci] = 0;
                        dstPlanes[2][ci] = 0;
                        // Source offsets are +0 top-left, +width2 bottom-left, +3 top-right and +3
                        // + width2 bottom-right, and Y goes to the matching positions dstRow,
                        // dstRow + dst.getWidth(), dstRow + 1 and dstRow + 1 + dst.getWidth().
                        packPixel(srcY[srcRow], srcY[srcRow + 1], srcY[srcRow + 2],
                                  dstPlanes[0], dstRow, dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dstRow] = dstPlanes[0][dstRow];
                        packPixel(srcY[srcRow + width2], srcY[srcRow + width2 + 1], srcY[srcRow + width2 + 2],
                                  dstPlanes[0], dstRow + dst.getWidth(), dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dst.getWidth() + dstRow] = dstPlanes[0][dst.getWidth() + dstRow];
                        packPixel(srcY[srcRow + 3], srcY[srcRow + 4], srcY[srcRow + 5],
                                  dstPlanes[0], dstRow + 1, dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dstRow + 1] = dstPlanes[0][dstRow + 1];
                        packPixel(srcY[srcRow + 3 + width2], srcY[srcRow + 3 + width2 + 1], srcY[srcRow + 3 + width2 + 2],
                                  dstPlanes[0], dstRow + 1 + dst.getWidth(), dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dstRow + 1 + dst.getWidth()] = dstPlanes[0][dstRow + 1 + dst.getWidth()];
                        dstRow += 2;
                        // The shift takes the floor of the mean of four clamped values, e.g. 128,
                        // 128, 129 and 130 sum to 515 and give 128.
                        dstPlanes[1][ci] = dstPlanes[1][ci] >> 2;
                        dstPlanes[2][ci] = dstPlanes[2][ci] >> 2;
                        ci++;
                        // Six ints per block: two pixels of three values each.
                        srcRow += 6;
                        col++;
                    }
                    // Both positions have crossed one row, so adding another skips the bottom row
                    // the blocks already filled, e.g. w 4 and dst width 4: srcRow goes 0, 6, 12,
                    // then 24, and dstRow 0, 2, 4, then 8.
                    dstRow += dst.getWidth();
                    srcRow += width2;
                    row++;
                }
                return;
            }
            default: {
                /*
                 * Same as mode 8, using packPixelAlt.
                 */
                int[] srcY = srcPlanes[0];
                // Reached for any mode outside 0 to 8, negative values included.
                int w = src.getWidth();
                int width2 = w * 3;
                int ci = 0;
                int srcRow = 0;
                int dstRow = 0;
                int pairs = src.getHeight() >> 1;
                int pairW = w >> 1;

                int row = 0;
                while (row < pairs) {
                    int col = 0;
                    while (col < pairW) {
                        // Zeroed first for the same reason as in mode 8: packPixelAlt accumulates
                        // into these slots.
                        dstPlanes[1][ci] = 0;
                        dstPlanes[2][ci] = 0;
                        packPixelAlt(srcY[srcRow], srcY[srcRow + 1], srcY[srcRow + 2],
                                     dstPlanes[0], dstRow, dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dstRow] = dstPlanes[0][dstRow];
                        packPixelAlt(srcY[srcRow + width2], srcY[srcRow + width2 + 1], srcY[srcRow + width2 + 2],
                                     dstPlanes[0], dstRow + dst.getWidth(), dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dst.getWidth() + dstRow] = dstPlanes[0][dst.getWidth() + dstRow];
                        packPixelAlt(srcY[srcRow + 3], srcY[srcRow + 4], srcY[srcRow + 5],
                                     dstPlanes[0], dstRow + 1, dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dstRow + 1] = dstPlanes[0][dstRow + 1];
                        packPixelAlt(srcY[srcRow + 3 + width2], srcY[srcRow + 3 + width2 + 1], srcY[srcRow + 3 + width2 + 2],
                                     dstPlanes[0], dstRow + 1 + dst.getWidth(), dstPlanes[1], ci, dstPlanes[2], ci);
                        dstPlanes[0][dstRow + 1 + dst.getWidth()] = dstPlanes[0][dstRow + 1 + dst.getWidth()];
                        dstRow += 2;
                        // Divides the four-sample sum, e.g. 512 gives 128.
                        dstPlanes[1][ci] = dstPlanes[1][ci] >> 2;
                        dstPlanes[2][ci] = dstPlanes[2][ci] >> 2;
                        ci++;
                        srcRow += 6;
                        col++;
                    }
                    dstRow += dst.getWidth();
                    srcRow += width2;
                    row++;
                }
                return;
            }
        }
    }
}
