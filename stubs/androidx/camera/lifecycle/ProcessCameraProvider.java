// Stand-in for CameraX's androidx.camera.lifecycle.ProcessCameraProvider (CameraX is not served): the process's
// cameras, as Android's CameraManager lists them (under Robolectric, its camera2 shadows are the device). One
// CameraInfo per camera id, kept, so a camera is the same object on each listing. getInstance answers at once
// (CameraX hands a future; here nothing is initialised in the background).
package androidx.camera.lifecycle;

import android.content.Context;
import android.hardware.camera2.CameraAccessException;
import android.hardware.camera2.CameraManager;

import androidx.camera.core.CameraInfo;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public final class ProcessCameraProvider {
    private static ProcessCameraProvider instance;

    private final Context context;
    private final CameraManager cameraManager;
    private final Map<String, CameraInfo> cameraInfos = new HashMap<>();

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
}
