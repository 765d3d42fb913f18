/*
 * A camera that exposes another camera's info and config through wrappers and sends use-case
 * attach, detach, bind and unbind calls to a UseCaseTracker. It always reports itself as closed,
 * and refuses to add or remove use cases or to release.
 */
package unnamed;

import java.util.ArrayList;

public final class VirtualCamera implements InternalCamera {
    public final VirtualCameraConfig cameraConfig;
    public final ForwardingCameraInfo cameraInfo;
    public final UseCaseTracker delegate;

    public VirtualCamera(InternalCamera camera, UseCaseTracker tracker, CameraSettings settings) {
        this.delegate = tracker;
        // Both wrappers are built once from the wrapped camera at construction. Later calls return
        // these same objects and do not query the camera again.
        this.cameraInfo = new ForwardingCameraInfo(camera.getCameraInfo(), settings);
        this.cameraConfig = new VirtualCameraConfig(camera.getCameraConfig());
    }

    @Override
    public final void attachUseCase(MediaTrack mediaTrack) {
        // Each use-case call checks for the main thread first, before the tracker is touched.
        Threads.checkMainThread();
        this.delegate.attachUseCase(mediaTrack);
    }

    @Override
    public final void bindUseCase(MediaTrack mediaTrack) {
        Threads.checkMainThread();
        this.delegate.bindUseCase(mediaTrack);
    }

    @Override
    public final CameraSetup getCameraConfig() {
        return this.cameraConfig;
    }

    @Override
    public final PlayerControls getCameraInfo() {
        return this.cameraInfo;
    }

    @Override
    public final boolean isOpen() {
        // Always false, whatever the state of the wrapped camera or the tracker.
        return false;
    }

    @Override
    public final void addUseCases(ArrayList list) {
        // addUseCases, removeUseCases and release always throw UnsupportedOperationException, so
        // callers must use the attach and bind methods instead.
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void removeUseCases(ArrayList list) {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void detachUseCase(MediaTrack mediaTrack) {
        Threads.checkMainThread();
        this.delegate.detachUseCase(mediaTrack);
    }

    @Override
    public final PendingResult release() {
        throw new UnsupportedOperationException("Operation not supported by VirtualCamera.");
    }

    @Override
    public final void unbindUseCase(MediaTrack mediaTrack) {
        Threads.checkMainThread();
        this.delegate.unbindUseCase(mediaTrack);
    }
}
