/*
 * Adapts a seekable stream reader to MediaDataSource. It tracks the position after the last read
 * so that consecutive reads skip the seek. getSize returns -1, meaning the size is unknown. An
 * IOException or an end-of-stream read sets position to -1 and returns -1.
 */
package unnamed;

import android.media.MediaDataSource;

import java.io.IOException;
import java.io.InputStream;

public final class StreamMediaDataSource extends MediaDataSource {
    public final SeekableStreamReader source;
    public long position;

    public StreamMediaDataSource(SeekableStreamReader sourceInputStream) {
        super();
        this.source = sourceInputStream;
    }

    @Override
    public final void close() {
    }

    @Override
    public final long getSize() {
        return -1;
    }

    @Override
    public final int readAt(long position, byte[] buffer, int offset, int size) {
        SeekableStreamReader reader = this.source;
        InputStream stream = reader.stream;
        int totalRead = 0;
        // A zero-length request returns 0 before the position is even checked.
        if (size == 0) {
            return totalRead;
        }
        try {
            if (position < 0L) {
                return -1;
            }
            long currentPosition = this.position;
            boolean atPosition = currentPosition == position;
            if (!atPosition) {
                // From a known position, a target at or beyond the bytes still available counts as
                // end of data. For example, at position 100 with 50 bytes available, a read at 150
                // returns -1, while a read at 120 seeks. After an error, position is -1, so the
                // next read always seeks.
                if (currentPosition >= 0L && position >= currentPosition + stream.available()) {
                    return -1;
                }
                reader.seek(position);
                this.position = position;
            }
            // Reads no more than the bytes available right now, so fewer than size bytes may come
            // back.
            int toRead = size > stream.available()
                    ? stream.available()
                    : size;
            int bytesRead = reader.read(buffer, offset, toRead);
            if (bytesRead >= 0) {
                this.position += (long) bytesRead;
                return bytesRead;
            }
        } catch (IOException e) {
        }

        this.position = -1L;
        return -1;
    }
}
