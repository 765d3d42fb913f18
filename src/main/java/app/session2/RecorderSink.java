package app.session2;

import java.io.File;

/**
 * Receives recorder lifecycle calls: start, the frames to encode, seek, finish, release and the
 * listener for the encoded file.
 */
public interface RecorderSink {
    void start();

    void onEvent(Listener listener);

    void seek(long timestamp);

    void encodeFrame(FramePacket frame);

    void finish();

    void release();

    /** Told when the session's video file is written, or when encoding it failed. */
    interface Listener {
        void onVideoEncoded(File videoFile);

        void onVideoEncodingFailed(Exception exception);
    }
}
