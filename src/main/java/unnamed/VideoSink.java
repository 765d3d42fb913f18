package unnamed;

import android.view.Surface;

import java.util.List;

/** Receives video frames for rendering. */
public interface VideoSink {

    /** Returns whether the sink is initialized. */
    boolean isInitialized();

    /** Returns whether the video sink has ended. */
    boolean isEnded();

    /** Flushes the video sink. */
    void flush();

    /** Stops the video sink. */
    void stop();

    /**
     * Queues one frame with its buffer timestamp in microseconds and the renderer's frame index.
     */
    void queueFrame(VideoInput frame, long bufferPresentationTimeUs, int rendererFrameIndex, List extraEpoch);

    void setStartTimeUs(long startTimeUs);

    void start();

    Surface getInputSurface();

    void setVideoScalingMode(int scalingMode);

    void setPlaybackSpeed(float speed);

    void clearOutputSurface();

    void setListener(SinkListener listener);

    /**
     * Takes a render time in microseconds; the callback is given the presentation timing.
     */
    boolean renderFrame(long renderTimeUs, FrameRenderCallback presentationTimeHandler);

    boolean canAcceptFrame(VideoInput frame);

    void setEnabled(boolean enabled);

    void setEffects(List effects);

    /**
     * Failures surface as WrappedException.
     */
    void drain(long positionUs, long elapsedRealtimeUs) throws WrappedException;

    void setDropFrames(boolean dropFrames);

    boolean handleEndOfStream(boolean flag);

    void release();

    void setFrameProcessingListener(FrameProcessingListener listener);

    void signalEndOfStream();

    /**
     * The output surface and its size are always set together.
     */
    void setOutputSurface(Surface surface, SurfaceSize videoSinkSize);

    void reset();
}
