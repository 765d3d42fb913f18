package app.capture2;

import com.google.common.util.concurrent.ListenableFuture;

import app.results.CaptureResult2;
import app.camera.pipeline.FrameSource;

/**
 * Implements FrameSource by creating futures from a {@link TapLogMessage} in mode 1 or mode 0.
 */
public final class StartStopFutures implements FrameSource {
    /** Reference to the capture management object. */
    public final CameraSession captureManager;
    /** Camera position. */
    public final int cameraIndex;
    /** Frame index. */
    public final int frameIndex;

    /**
     * Constructs a new StartStopFutures.
     *
     * @param captureManager the capture management object
     * @param index          the camera position
     * @param flags          the frame index
     */
    public StartStopFutures(CameraSession captureManager, int index, int flags) {
        this.captureManager = captureManager;
        this.cameraIndex = index;
        this.frameIndex = flags;
    }

    /**
     * Creates a listenable future in mode 1.
     *
     * @return a listenable future.
     */
    @Override
    public final ListenableFuture prepare() {
        // The capture result is read on every call, so each future uses the session's current one.
        CaptureResult2 captureResult = captureManager.context.captureResult;
        // Mode 1 here and mode 0 in release(). The other arguments are identical, so the two
        // futures differ only in that flag.
        TapLogMessage factory = new TapLogMessage(captureResult, captureManager, cameraIndex, frameIndex, 1);
        return android.support.v4.media.session.a_2.p(factory);
    }

    /**
     * Creates a listenable future in mode 0.
     *
     * @return a listenable future.
     */
    @Override
    public final ListenableFuture release() {
        // Same construction as prepare() except for mode 0; keep the two methods in step when
        // changing arguments.
        CaptureResult2 captureResult = captureManager.context.captureResult;
        TapLogMessage factory = new TapLogMessage(captureResult, captureManager, cameraIndex, frameIndex, 0);
        return android.support.v4.media.session.a_2.p(factory);
    }
}
