// Stand-in for CameraX's androidx.camera.core.FocusMeteringAction (CameraX is not served): the metering points for
// auto focus (AF), auto exposure (AE) and auto white balance (AWB), and whether the focus is cancelled after a while.
package androidx.camera.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public final class FocusMeteringAction {
    public static final int FLAG_AF = 1;
    public static final int FLAG_AE = 1 << 1;
    public static final int FLAG_AWB = 1 << 2;

    private final List<MeteringPoint> af;
    private final List<MeteringPoint> ae;
    private final List<MeteringPoint> awb;
    private final boolean autoCancel;

    private FocusMeteringAction(Builder builder) {
        af = Collections.unmodifiableList(new ArrayList<>(builder.af));
        ae = Collections.unmodifiableList(new ArrayList<>(builder.ae));
        awb = Collections.unmodifiableList(new ArrayList<>(builder.awb));
        autoCancel = builder.autoCancel;
    }

    public List<MeteringPoint> getMeteringPointsAf() {
        return af;
    }

    public List<MeteringPoint> getMeteringPointsAe() {
        return ae;
    }

    public List<MeteringPoint> getMeteringPointsAwb() {
        return awb;
    }

    public boolean isAutoCancelEnabled() {
        return autoCancel;
    }

    public static final class Builder {
        private final List<MeteringPoint> af = new ArrayList<>();
        private final List<MeteringPoint> ae = new ArrayList<>();
        private final List<MeteringPoint> awb = new ArrayList<>();
        private boolean autoCancel = true;

        public Builder(MeteringPoint point) {
            this(point, FLAG_AF | FLAG_AE | FLAG_AWB);
        }

        public Builder(MeteringPoint point, int meteringMode) {
            addPoint(point, meteringMode);
        }

        public Builder addPoint(MeteringPoint point) {
            return addPoint(point, FLAG_AF | FLAG_AE | FLAG_AWB);
        }

        /**
         * This stub accepts a null point and any meteringMode; a mode that has none of the three
         * flags adds the point to no list. CameraX instead throws IllegalArgumentException for a
         * null point or for a mode outside FLAG_AF to FLAG_AF | FLAG_AE | FLAG_AWB.
         */
        public Builder addPoint(MeteringPoint point, int meteringMode) {
            if ((meteringMode & FLAG_AF) != 0) af.add(point);
            if ((meteringMode & FLAG_AE) != 0) ae.add(point);
            if ((meteringMode & FLAG_AWB) != 0) awb.add(point);
            return this;
        }

        public Builder disableAutoCancel() {
            autoCancel = false;
            return this;
        }

        public FocusMeteringAction build() {
            return new FocusMeteringAction(this);
        }
    }
}
