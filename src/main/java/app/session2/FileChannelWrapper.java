/*
 * Exposes a FileChannel only through the plain byte-channel interfaces, forwarding read, write,
 * isOpen and close to it.
 */
package app.session2;

import java.io.Closeable;
import java.io.IOException;
import java.nio.ByteBuffer;
import java.nio.channels.ByteChannel;
import java.nio.channels.Channel;
import java.nio.channels.FileChannel;
import java.nio.channels.ReadableByteChannel;
import java.nio.channels.WritableByteChannel;

public final class FileChannelWrapper implements ByteChannel, Channel, Closeable, ReadableByteChannel, WritableByteChannel {
    public final FileChannel channel;

    public FileChannelWrapper(FileChannel channel) {
        this.channel = channel;
    }

    /**
     * Reads and writes use and advance the channel's own position. read returns -1 at the end of
     * the file.
     */
    @Override
    public final int read(ByteBuffer dst) throws IOException {
        return channel.read(dst);
    }

    @Override
    public final int write(ByteBuffer src) throws IOException {
        return channel.write(src);
    }

    @Override
    public final boolean isOpen() {
        return channel.isOpen();
    }

    /**
     * Closing the wrapper closes the underlying channel.
     */
    @Override
    public final void close() throws IOException {
        channel.close();
    }
}
