// Stand-in for CameraX's androidx.camera.core.CameraSelector (CameraX is not served): picks the cameras whose
// lens faces the required way.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.List;

public final class CameraSelector {
    public static final int LENS_FACING_UNKNOWN = -1;
    public static final int LENS_FACING_FRONT = 0;
    public static final int LENS_FACING_BACK = 1;
    public static final int LENS_FACING_EXTERNAL = 2;

    private final Integer lensFacing;

    private CameraSelector(Integer lensFacing) {
        this.lensFacing = lensFacing;
    }

    /** The cameras of the list that this selector accepts, in the list's order. */
    public List<CameraInfo> filter(List<CameraInfo> cameraInfos) {
        List<CameraInfo> accepted = new ArrayList<>();
        for (CameraInfo info : cameraInfos) {
            if (lensFacing == null || info.getLensFacing() == lensFacing) accepted.add(info);
        }
        return accepted;
    }

    public static final class Builder {
        private Integer lensFacing;

        public Builder requireLensFacing(int lensFacing) {
            this.lensFacing = lensFacing;
            return this;
        }

        public CameraSelector build() {
            return new CameraSelector(lensFacing);
        }
    }
}
