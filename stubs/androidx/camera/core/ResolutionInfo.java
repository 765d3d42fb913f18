// Stand-in for CameraX's androidx.camera.core.ResolutionInfo (CameraX is not served): the resolution a bound use
// case got.
package androidx.camera.core;

import android.util.Size;

public final class ResolutionInfo {
    private final Size resolution;

    public ResolutionInfo(Size resolution) {
        this.resolution = resolution;
    }

    public Size getResolution() {
        return resolution;
    }
}
