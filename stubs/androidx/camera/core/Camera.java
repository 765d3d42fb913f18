// Stand-in for CameraX's androidx.camera.core.Camera (CameraX is not served): a bound camera, its info and control,
// and what CameraX's camera2 layer does for it: while use cases are bound, the camera2 device is open with one
// capture session whose outputs are the use cases' surfaces (a repeating request feeds the streaming ones); single
// requests (a still capture) wait until that session runs.
package androidx.camera.core;

import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCaptureSession;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CameraManager;
import android.hardware.camera2.CaptureFailure;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.TotalCaptureResult;
import android.os.Handler;
import android.os.Looper;
import android.view.Surface;
import java.util.ArrayList;
import java.util.List;

public final class Camera {
    private final CameraInfo cameraInfo;
    private final CameraControl cameraControl;
    private final CameraManager cameraManager;
    private final Handler handler = new Handler(Looper.getMainLooper());
    private final List<Request> waiting = new ArrayList<>();
    private List<UseCase> useCases = new ArrayList<>();
    private CameraDevice device;
    private CameraCaptureSession session;
    private boolean opening;

    public Camera(CameraInfo cameraInfo, CameraControl cameraControl, CameraManager cameraManager) {
        this.cameraInfo = cameraInfo;
        this.cameraControl = cameraControl;
        this.cameraManager = cameraManager;
        cameraControl.camera = this;
    }

    public CameraInfo getCameraInfo() {
        return cameraInfo;
    }

    public CameraControl getCameraControl() {
        return cameraControl;
    }

    /** A single capture request: how to fill it, what to do once the camera captured it, or if it failed. */
    public interface Request {
        void fill(CaptureRequest.Builder builder);

        void completed(TotalCaptureResult result);

        void failed(Exception e);
    }

    /** The use cases bound to this camera now: opens the device and reconfigures its session; none closes it. */
    public void setUseCases(List<UseCase> useCases) throws CameraAccessException {
        this.useCases = new ArrayList<>(useCases);
        if (session != null) session.close();
        session = null;
        if (useCases.isEmpty()) {
            if (device != null) device.close();
            device = null;
            for (Request request : waiting) request.failed(new IllegalStateException("Camera is closed."));
            waiting.clear();
            cameraInfo.setCameraState(CameraState.Type.CLOSED);
        } else if (device != null) {
            configure();
        } else if (!opening) {
            opening = true;
            cameraInfo.setCameraState(CameraState.Type.OPENING);
            cameraManager.openCamera(cameraInfo.getCameraId(), new CameraDevice.StateCallback() {
                @Override
                public void onOpened(CameraDevice camera) {
                    opening = false;
                    device = camera;
                    cameraInfo.setCameraState(CameraState.Type.OPEN);
                    if (Camera.this.useCases.isEmpty()) setUseCasesQuietly();
                    else configure();
                }

                @Override
                public void onDisconnected(CameraDevice camera) {
                    camera.close();
                    device = null;
                    opening = false;
                    cameraInfo.setCameraState(CameraState.Type.CLOSED);
                }

                @Override
                public void onError(CameraDevice camera, int error) {
                    onDisconnected(camera);
                }
            }, handler);
        }
    }

    /** The bound use cases' surfaces changed: the session is made anew. */
    public void reconfigure() throws CameraAccessException {
        setUseCases(useCases);
    }

    private void setUseCasesQuietly() {
        try {
            setUseCases(useCases);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** A capture session with the surfaces of the bound use cases; the streaming ones get a repeating request. */
    private void configure() {
        List<Surface> outputs = new ArrayList<>();
        List<Surface> streaming = new ArrayList<>();
        for (UseCase useCase : useCases) {
            Surface surface = useCase.getSurface();
            if (surface == null) continue;
            outputs.add(surface);
            if (useCase.isStreaming()) streaming.add(surface);
        }
        if (outputs.isEmpty()) return;
        final CameraDevice camera = device;
        try {
            camera.createCaptureSession(outputs, new CameraCaptureSession.StateCallback() {
                @Override
                public void onConfigured(CameraCaptureSession configured) {
                    if (device != camera) return;
                    session = configured;
                    try {
                        if (!streaming.isEmpty()) {
                            CaptureRequest.Builder builder = camera.createCaptureRequest(CameraDevice.TEMPLATE_PREVIEW);
                            for (Surface surface : streaming) builder.addTarget(surface);
                            for (UseCase useCase : Camera.this.useCases) if (useCase.isStreaming()) useCase.addRequestOptions(builder);
                            configured.setRepeatingRequest(builder.build(), new CameraCaptureSession.CaptureCallback() {
                                @Override
                                public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) {
                                    // each streaming use case takes its frame from its surface
                                    for (UseCase useCase : Camera.this.useCases) if (useCase.isStreaming()) useCase.frameCaptured();
                                }
                            }, handler);
                        }
                        List<Request> requests = new ArrayList<>(waiting);
                        waiting.clear();
                        for (Request request : requests) submit(CameraDevice.TEMPLATE_STILL_CAPTURE, request);
                    } catch (CameraAccessException e) {
                        throw new IllegalStateException(e);
                    }
                }

                @Override
                public void onConfigureFailed(CameraCaptureSession failed) {
                    for (Request request : waiting) request.failed(new IllegalStateException("Capture session configuration failed."));
                    waiting.clear();
                }
            }, handler);
        } catch (CameraAccessException e) {
            throw new IllegalStateException(e);
        }
    }

    /** Sends one capture request of the template through the running session, or once it runs. */
    public void submit(int template, Request request) throws CameraAccessException {
        if (useCases.isEmpty()) {
            request.failed(new IllegalStateException("Camera is closed."));
        } else if (session == null) {
            waiting.add(request);
        } else {
            CaptureRequest.Builder builder = device.createCaptureRequest(template);
            request.fill(builder);
            session.capture(builder.build(), new CameraCaptureSession.CaptureCallback() {
                @Override
                public void onCaptureCompleted(CameraCaptureSession s, CaptureRequest r, TotalCaptureResult result) {
                    request.completed(result);
                }

                @Override
                public void onCaptureFailed(CameraCaptureSession s, CaptureRequest r, CaptureFailure failure) {
                    request.failed(new IllegalStateException("Capture failed: reason " + failure.getReason()));
                }
            }, handler);
        }
    }
}
