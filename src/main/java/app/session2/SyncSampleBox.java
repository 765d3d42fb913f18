/*
 * Writes an stss box: the full-box header word, the count, then each sync sample number as a
 * 32-bit int in array order.
 */
package app.session2;

import org.jcodec.containers.mp4.boxes.Header;

import java.nio.ByteBuffer;

public class SyncSampleBox extends FullBox {
    public final int[] sampleIndices;

    public SyncSampleBox(int[] sampleIndices) {
        super(new Header("stss"));
        this.sampleIndices = sampleIndices;
    }

    @Override // app.session2.BaseTaskState
    public final void writeContent(ByteBuffer byteBuffer) {
        // The mask keeps the low 24 bits, the flags, so the top byte, the version, is written as
        // 0.
        byteBuffer.putInt(this.flags & 16777215);
        int[] indices = this.sampleIndices;
        byteBuffer.putInt(indices.length);
        for (int i : indices) {
            byteBuffer.putInt(i);
        }
    }
}
