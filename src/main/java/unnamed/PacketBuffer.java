/*
 * Wraps a byte buffer as one packet on a channel, checks that its size matches the size in the
 * accompanying packet info, and copies that info's timestamp.
 */
package unnamed;

import java.nio.Buffer;
import java.nio.ByteBuffer;

public final class PacketBuffer {
    public final ByteBuffer buffer;
    public final int channel;
    public final int packet;
    public long timestampInNs;

    public PacketBuffer(ByteBuffer buffer, PacketInfo packetInfo, int packet, int channel) {
        ((Buffer) buffer).rewind();
        int size = buffer.limit() - buffer.position();
        if (size == packetInfo.sizeInBytes) {
            this.packet = packet;
            this.channel = channel;
            this.buffer = buffer;
            this.timestampInNs = packetInfo.timestampNs;
            return;
        }
        throw new IllegalStateException(StateUtils.buildIntString(size, "Byte buffer size is not match with packet info: ", " != ").append(packetInfo.sizeInBytes).toString());
    }
}
