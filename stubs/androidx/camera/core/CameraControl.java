// Stand-in for CameraX's androidx.camera.core.CameraControl (CameraX is not served): the torch, through camera2's
// CameraManager.setTorchMode, the zoom ratio and the exposure compensation index, each checked against the camera's
// camera2 range. CameraX answers with a future; here the call finishes at once and a failure is thrown, but for focus
// and metering, which answers once the camera's capture result comes.
package androidx.camera.core;

import android.graphics.Rect;
import android.hardware.camera2.CameraDevice;
import android.hardware.camera2.CaptureRequest;
import android.hardware.camera2.CaptureResult;
import android.hardware.camera2.TotalCaptureResult;
import android.hardware.camera2.params.MeteringRectangle;
import java.util.List;
import java.util.concurrent.CompletableFuture;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraCharacteristics;
import android.hardware.camera2.CameraManager;

public final class CameraControl {
    private final CameraManager cameraManager;
    private final CameraInfo cameraInfo;
    private boolean active;
    private boolean torch;
    Camera camera;

    public CameraControl(CameraManager cameraManager, CameraInfo cameraInfo) {
        this.cameraManager = cameraManager;
        this.cameraInfo = cameraInfo;
    }

    /** The camera runs while a use case is bound to it. */
    public void setActive(boolean active) throws CameraAccessException {
        this.active = active;
        // a camera that stops running turns its torch off
        if (!active && torch) {
            cameraManager.setTorchMode(cameraInfo.getCameraId(), false);
            torch = false;
        }
    }

    public void enableTorch(boolean torch) throws CameraAccessException {
        if (!active) throw new IllegalStateException("Camera is not active.");
        Boolean flash = cameraInfo.getCameraCharacteristics().get(CameraCharacteristics.FLASH_INFO_AVAILABLE);
        if (flash == null || !flash) throw new IllegalStateException("No flash unit");
        cameraManager.setTorchMode(cameraInfo.getCameraId(), torch);
        this.torch = torch;
    }

    public void setZoomRatio(float ratio) {
        if (!active) throw new IllegalStateException("Camera is not active.");
        ZoomState zoom = cameraInfo.getZoomState().getValue();
        if (ratio < zoom.getMinZoomRatio() || ratio > zoom.getMaxZoomRatio()) {
            throw new IllegalArgumentException("Requested zoomRatio " + ratio + " is not within valid range ["
                    + zoom.getMinZoomRatio() + " , " + zoom.getMaxZoomRatio() + "]");
        }
        zoom.setZoomRatio(ratio);
        cameraInfo.setZoomState(zoom);
    }

    /** Sets the exposure compensation index (in steps of the camera's compensation step) and answers it. */
    public int setExposureCompensationIndex(int index) {
        if (!active) throw new IllegalStateException("Camera is not active.");
        ExposureState exposure = cameraInfo.getExposureState();
        if (!exposure.getExposureCompensationRange().contains(index)) {
            throw new IllegalArgumentException("Requested ExposureCompensation " + index + " is not within valid range "
                    + exposure.getExposureCompensationRange());
        }
        exposure.setExposureCompensationIndex(index);
        return index;
    }

    /**
     * Focuses and meters on the action's points: one camera2 request with the points as AF, AE and AWB regions of the
     * sensor's active array (as many as the camera takes of each) and an auto focus trigger; the result tells whether
     * the focus locked in focus. Points that the camera cannot meter are dropped; none left is an error.
     */
    public CompletableFuture<FocusMeteringResult> startFocusAndMetering(FocusMeteringAction action) {
        CompletableFuture<FocusMeteringResult> result = new CompletableFuture<>();
        CameraCharacteristics characteristics = cameraInfo.getCameraCharacteristics();
        Rect sensor = characteristics.get(CameraCharacteristics.SENSOR_INFO_ACTIVE_ARRAY_SIZE);
        MeteringRectangle[] af = regions(action.getMeteringPointsAf(), characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AF), sensor);
        MeteringRectangle[] ae = regions(action.getMeteringPointsAe(), characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AE), sensor);
        MeteringRectangle[] awb = regions(action.getMeteringPointsAwb(), characteristics.get(CameraCharacteristics.CONTROL_MAX_REGIONS_AWB), sensor);
        if (!active) {
            result.completeExceptionally(new IllegalStateException("Camera is not active."));
        } else if (af.length + ae.length + awb.length == 0) {
            result.completeExceptionally(new IllegalArgumentException("None of the specified AF/AE/AWB MeteringPoints is supported on this camera."));
        } else {
            try {
                camera.submit(CameraDevice.TEMPLATE_PREVIEW, new Camera.Request() {
                    @Override
                    public void fill(CaptureRequest.Builder builder) {
                        if (af.length > 0) {
                            builder.set(CaptureRequest.CONTROL_AF_REGIONS, af);
                            builder.set(CaptureRequest.CONTROL_AF_MODE, CaptureRequest.CONTROL_AF_MODE_AUTO);
                            builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_START);
                        }
                        if (ae.length > 0) builder.set(CaptureRequest.CONTROL_AE_REGIONS, ae);
                        if (awb.length > 0) builder.set(CaptureRequest.CONTROL_AWB_REGIONS, awb);
                    }

                    @Override
                    public void completed(TotalCaptureResult capture) {
                        Integer state = capture.get(CaptureResult.CONTROL_AF_STATE);
                        result.complete(new FocusMeteringResult(af.length > 0 && state != null && state == CaptureResult.CONTROL_AF_STATE_FOCUSED_LOCKED));
                    }

                    @Override
                    public void failed(Exception e) {
                        result.completeExceptionally(e);
                    }
                });
            } catch (CameraAccessException e) {
                result.completeExceptionally(e);
            }
        }
        return result;
    }

    /** Cancels the focus and metering: the camera's auto focus goes back to its idle state. */
    public void cancelFocusAndMetering() throws CameraAccessException {
        if (!active) throw new IllegalStateException("Camera is not active.");
        camera.submit(CameraDevice.TEMPLATE_PREVIEW, new Camera.Request() {
            @Override
            public void fill(CaptureRequest.Builder builder) {
                builder.set(CaptureRequest.CONTROL_AF_TRIGGER, CaptureRequest.CONTROL_AF_TRIGGER_CANCEL);
            }

            @Override
            public void completed(TotalCaptureResult capture) {
            }

            @Override
            public void failed(Exception e) {
            }
        });
    }

    /** The points' regions of the sensor (at most max of them): each a size-wide square around its point. */
    private static MeteringRectangle[] regions(List<MeteringPoint> points, Integer max, Rect sensor) {
        int count = Math.min(points.size(), max == null ? 0 : max);
        MeteringRectangle[] regions = new MeteringRectangle[count];
        for (int i = 0; i < count; i++) {
            MeteringPoint point = points.get(i);
            int halfWidth = Math.round(point.getSize() * sensor.width() / 2);
            int halfHeight = Math.round(point.getSize() * sensor.height() / 2);
            int x = sensor.left + Math.round(point.getX() * sensor.width());
            int y = sensor.top + Math.round(point.getY() * sensor.height());
            Rect region = new Rect(x - halfWidth, y - halfHeight, x + halfWidth, y + halfHeight);
            region.intersect(sensor);
            regions[i] = new MeteringRectangle(region, MeteringRectangle.METERING_WEIGHT_MAX);
        }
        return regions;
    }
}
