/*
 * Writes a co64 chunk-offset box: the full-box header word, then the entry count, then each offset
 * as a 64-bit value in array order.
 */
package app.session2;

import org.jcodec.containers.mp4.boxes.Header;

import java.nio.ByteBuffer;

public final class ChunkOffsetBox extends FullBox {
    public final long[] chunkOffsets;

    public ChunkOffsetBox(long[] chunkOffsets) {
        super(new Header("co64", 0));
        this.chunkOffsets = chunkOffsets;
    }

    @Override // app.session2.BaseTaskState
    public final void writeContent(ByteBuffer byteBuffer) {
        // The mask keeps the low 24 bits, the flags, so the top byte, the version, is written as
        // 0.
        byteBuffer.putInt(this.flags & 16777215);
        long[] offsets = this.chunkOffsets;
        byteBuffer.putInt(offsets.length);
        for (long j : offsets) {
            byteBuffer.putLong(j);
        }
    }
}
