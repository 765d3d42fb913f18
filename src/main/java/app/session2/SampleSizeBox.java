/*
 * Writes an MP4 stsz box that lists an explicit size for every sample.
 */
package app.session2;

import org.jcodec.containers.mp4.boxes.Header;

import java.nio.ByteBuffer;

/**
 * Sample size box (stsz).
 */
public final class SampleSizeBox extends FullBox {
    public final int[] sampleSizes;

    public SampleSizeBox(int[] sizes) {
        super(new Header("stsz"));
        this.sampleSizes = sizes;
    }

    @Override
    public final void writeContent(ByteBuffer buf) {
        // Version and flags share one word; masking to the low 24 bits keeps the version byte at
        // 0.
        buf.putInt(flags & 0x00FFFFFF);
        // A uniform sample size of 0 means the per-sample table below applies.
        buf.putInt(0);
        buf.putInt(sampleSizes.length);
        for (int s : sampleSizes) {
            buf.putInt(s);
        }
    }
}
