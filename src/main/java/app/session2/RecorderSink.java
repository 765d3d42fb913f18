package app.session2;

import app.handler.MultiActionHandler;

/**
 * Receives recorder lifecycle calls: start, stop2, seek, flush and events.
 */
public interface RecorderSink {
    void flush();

    void onEvent(MultiActionHandler listeners);

    void seek(long timestamp);

    void setListener(FramePacket frame);

    void start();

    void stop2();
}
