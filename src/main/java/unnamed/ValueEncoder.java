/*
 * Writes typed values for fields; each write returns an encoder, so calls can be chained.
 */
package unnamed;

import java.io.IOException;

public interface ValueEncoder {
    ValueEncoder writeInt(ChannelObject field, int value) throws IOException;

    ValueEncoder writeLong(ChannelObject field, long value) throws IOException;

    ValueEncoder writeObject(ChannelObject field, Object value) throws IOException;
}
