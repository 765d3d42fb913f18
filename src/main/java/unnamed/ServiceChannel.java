/*
 * Channel contract: connect, handle typed payload requests, close.
 */
package unnamed;

public interface ServiceChannel {
    void close();

    void connect(ChannelSource source, ChannelTarget target, ChannelOptions options);

    void onRequest(int type, Payload payload) throws ChannelException;
}
