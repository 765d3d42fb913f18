/*
 * Abstract BufferWriter with a fixed version of 1, whose writeBuffer passes the buffer to the
 * parent's write.
 */
package app.session2;

import java.nio.ByteBuffer;

public abstract class VersionedBufferWriter extends BufferWriter {
    public final short version;

    public VersionedBufferWriter(FrameConfig config) {
        super(config);
        version = 1;
    }

    public final void writeBuffer(ByteBuffer buffer) {
        super.write(buffer);
    }
}
