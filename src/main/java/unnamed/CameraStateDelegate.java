/*
 * Adapts a CameraStateBackend to CameraStateProvider by forwarding each call to the held backend.
 * Only getFlashState does more: it converts the backend's flash mode with toFlashState.
 */
package unnamed;

public final class CameraStateDelegate implements CameraStateProvider {
    /**
     * Every call is sent to this backend, and the delegate keeps no state of its own.
     */
    public final CameraStateBackend cameraInfo;

    public CameraStateDelegate(CameraStateBackend cameraInfo) {
        this.cameraInfo = cameraInfo;
    }

    @Override // unnamed.CameraStateProvider
    public final long getTimestamp() {
        return this.cameraInfo.getTimestamp();
    }

    @Override // unnamed.CameraStateProvider
    public final void attach(StateListener consumer) {
        this.cameraInfo.attach(consumer);
    }

    @Override // unnamed.CameraStateProvider
    public final CameraStatus getStatus() {
        return this.cameraInfo.getStatus();
    }

    @Override // unnamed.CameraStateProvider
    public final int getFlashState() {
        return this.cameraInfo.getFlashMode().toFlashState();
    }
}
