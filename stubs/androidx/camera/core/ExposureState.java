// Stand-in for CameraX's androidx.camera.core.ExposureState (CameraX is not served): a camera's exposure
// compensation range and step, from camera2's characteristics (a camera without them has none: [0, 0], step 0), and the
// index set.
package androidx.camera.core;

import android.hardware.camera2.CameraCharacteristics;
import android.util.Range;
import android.util.Rational;

public final class ExposureState {
    private final Range<Integer> range;
    private final Rational step;
    private int index;

    ExposureState(CameraCharacteristics characteristics) {
        Range<Integer> range = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_RANGE);
        Rational step = characteristics.get(CameraCharacteristics.CONTROL_AE_COMPENSATION_STEP);
        this.range = range == null ? new Range<>(0, 0) : range;
        this.step = step == null ? Rational.ZERO : step;
    }

    public Range<Integer> getExposureCompensationRange() {
        return range;
    }

    public Rational getExposureCompensationStep() {
        return step;
    }

    public int getExposureCompensationIndex() {
        return index;
    }

    void setExposureCompensationIndex(int index) {
        this.index = index;
    }
}
