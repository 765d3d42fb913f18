/*
 * Holds a header, track, format and session id in final fields set by the constructor. The header,
 * format and session id are returned through the PayloadBase overrides. The track has no override
 * here and is read through its public field.
 */
package unnamed;

public final class ChannelPayload extends PayloadBase {
    public final PayloadHeader header;
    public final TrackInfo track;
    public final PayloadFormat format;
    public final Integer sessionId;

    public ChannelPayload(PayloadHeader header, TrackInfo track, PayloadFormat format, Integer sessionId) {
        this.header = header;
        this.track = track;
        this.format = format;
        this.sessionId = sessionId;
    }

    @Override
    public final AbstractActiveFlag getHeader() {
        return this.header;
    }

    @Override
    public final PayloadFormat getFormat() {
        return this.format;
    }

    @Override
    public final Integer getSessionId() {
        return this.sessionId;
    }
}
