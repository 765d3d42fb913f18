// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served): the process's
// cameras, as Android's CameraManager lists them (under Robolectric, its camera2 shadows are the device). One
// CameraInfo per camera id, kept, so a camera is the same object on each listing. getInstance answers at once
// (CameraX hands a future; here nothing is initialised in the background). A camera runs while a use case is bound to
// it (its camera2 device open, with a capture session for the use cases' surfaces); the lifecycle owner's state is
// not followed here.
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.Camera;
import androidx.camera.core.CameraControl;
import androidx.camera.core.CameraInfo;
import androidx.camera.core.CameraSelector;
import androidx.camera.core.UseCase;
import androidx.lifecycle.LifecycleOwner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final Context context;
    private final CameraManager cameraManager;
    private final Map<String, CameraInfo> cameraInfos = new HashMap<>();
    private final Map<CameraInfo, Camera> cameras = new HashMap<>();
    private final List<UseCase> boundUseCases = new ArrayList<>();

    private ProcessCameraProvider(Context context) {
        this.context = context;
        cameraManager = (CameraManager) context.getSystemService(Context.CAMERA_SERVICE);
    }

    public static synchronized ProcessCameraProvider getInstance(Context context) {
        // one provider for the application (a test's new application gets a new one)
        if (instance == null || instance.context != context.getApplicationContext()) instance = new ProcessCameraProvider(context.getApplicationContext());
        return instance;
    }

    public synchronized List<CameraInfo> getAvailableCameraInfos() {
        List<CameraInfo> infos = new ArrayList<>();
        try {
            for (String id : cameraManager.getCameraIdList()) {
                CameraInfo info = cameraInfos.get(id);
                if (info == null) {
                    info = new CameraInfo(id, cameraManager.getCameraCharacteristics(id));
                    cameraInfos.put(id, info);
                }
                infos.add(info);
            }
        } catch (CameraAccessException e) {
            throw new IllegalStateException("Unable to list the cameras", e);
        }
        return infos;
    }

    /** Binds the use cases to the first camera that the selector accepts; the camera runs from then on. */
    public synchronized Camera bindToLifecycle(LifecycleOwner lifecycleOwner, CameraSelector cameraSelector, UseCase... useCases) throws CameraAccessException {
        List<CameraInfo> accepted = cameraSelector.filter(getAvailableCameraInfos());
        if (accepted.isEmpty()) throw new IllegalArgumentException("Provided camera selector unable to resolve a camera for the given use case");
        CameraInfo info = accepted.get(0);
        Camera camera = cameras.get(info);
        if (camera == null) {
            camera = new Camera(info, new CameraControl(cameraManager, info), cameraManager);
            cameras.put(info, camera);
        }
        for (UseCase useCase : useCases) {
            if (useCase.getCamera() != null && useCase.getCamera() != camera) {
                throw new IllegalStateException("Use case " + useCase + " already bound to a different camera.");
            }
        }
        for (UseCase useCase : useCases) {
            if (useCase.getCamera() == null) {
                useCase.bind(camera);
                boundUseCases.add(useCase);
            }
        }
        if (useCases.length > 0) camera.getCameraControl().setActive(true);
        camera.setUseCases(boundTo(camera));
        return camera;
    }

    public synchronized boolean isBound(UseCase useCase) {
        return boundUseCases.contains(useCase);
    }

    public synchronized void unbind(UseCase... useCases) throws CameraAccessException {
        for (UseCase useCase : useCases) {
            Camera camera = useCase.getCamera();
            if (!boundUseCases.remove(useCase)) continue;
            useCase.bind(null);
            boolean used = false;
            for (UseCase other : boundUseCases) used |= other.getCamera() == camera;
            if (!used) camera.getCameraControl().setActive(false);
            camera.setUseCases(boundTo(camera));
        }
    }

    /** The use cases bound to the camera. */
    private List<UseCase> boundTo(Camera camera) {
        List<UseCase> bound = new ArrayList<>();
        for (UseCase useCase : boundUseCases) if (useCase.getCamera() == camera) bound.add(useCase);
        return bound;
    }

    public synchronized void unbindAll() throws CameraAccessException {
        unbind(boundUseCases.toArray(new UseCase[0]));
    }
}
