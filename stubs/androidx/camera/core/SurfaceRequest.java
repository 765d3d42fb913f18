// Stand-in for CameraX's androidx.camera.core.SurfaceRequest (CameraX is not served): a bound preview's request for
// the surface that the camera draws its frames into, at the preview's resolution.
package androidx.camera.core;

import android.util.Size;
import android.view.Surface;
import java.util.concurrent.Executor;
import java.util.function.Consumer;

public final class SurfaceRequest {
    private final Size resolution;
    private Surface surface;
    private Executor executor;
    private Consumer<Result> listener;

    SurfaceRequest(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }

    /** The surface for the camera; the listener hears once the camera no longer uses it. */
    public void provideSurface(Surface surface, Executor executor, Consumer<Result> listener) {
        this.surface = surface;
        this.executor = executor;
        this.listener = listener;
    }

    Surface getSurface() {
        return surface;
    }

    /** The camera is done with the surface. */
    void release() {
        Consumer<Result> used = listener;
        if (used != null) executor.execute(() -> used.accept(new Result(Result.RESULT_SURFACE_USED_SUCCESSFULLY, surface)));
        listener = null;
    }

    public static final class Result {
        public static final int RESULT_SURFACE_USED_SUCCESSFULLY = 0;

        private final int resultCode;
        private final Surface surface;

        Result(int resultCode, Surface surface) {
            this.resultCode = resultCode;
            this.surface = surface;
        }

        public int getResultCode() {
            return resultCode;
        }

        public Surface getSurface() {
            return surface;
        }
    }
}
