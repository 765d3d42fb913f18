/*
 * Wraps another wheel and forwards index, count, axis and animation queries to it. It also keeps
 * an angle for each axis: the horizontal one steps by a twelfth of a turn using the index mod 12,
 * and the vertical one by a sixtieth. angleAnimation is rebuilt at the new angle only when the
 * axis that was changed is the active one. shortestAngleDelta picks whichever copy of a target
 * angle is nearest the animated value.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class RotatingWheel implements TextMeasure {
    public final TextMeasure wheel;
    public final AngleResolver resolver;
    public final MutableState2 angleState$delegate;
    public float horizontalAngle;
    public float verticalAngle;
    public CameraConnector angleAnimation;
    public final MutexHolder mutex;

    public RotatingWheel(TextMeasure wheel, AngleResolver resolver) {
        this.wheel = wheel;
        this.resolver = resolver;
        // The angle state starts at 0, separate from the two axis angles.
        this.angleState$delegate = AnimateRunner.mutableStateOf(new FloatValue(0.0f));
        // angles in radians, shifted by a quarter turn so that index 0 points up
        this.horizontalAngle = ((wheel.getIndex() % 12) * 0.5235988f) - 1.5707964f;
        // For example, a count of 15 gives 15 * 0.10471976 - 1.5707964, which is about 0.
        this.verticalAngle = (wheel.getCount() * 0.10471976f) - 1.5707964f;
        // The spring starts at the horizontal angle whatever the axis.
        this.angleAnimation = AppHelpers2.newFloatSpringSpec(this.horizontalAngle);
        this.mutex = new MutexHolder();
    }

    /**
     * Wraps into [0, 2π) by adding a full turn to negative remainders; -1 gives about 5.283.
     */
    public static float normalizeAngle(float f) {
        double dFmod = f % 6.283185307179586d;
        return (float) (dFmod < 0.0d ? dFmod + 6.283185307179586d : dFmod);
    }

    @Override
    public final void setHorizontalIndex(int i) {
        // For example, index 15 uses 15 % 12 = 3, giving 3 * 0.5235988 - 1.5707964, which is about
        // 0.
        this.horizontalAngle = ((i % 12) * 0.5235988f) - 1.5707964f;
        TextMeasure textMeasure = this.wheel;
        textMeasure.setHorizontalIndex(i);
        // Axis 0 restarts the spring; other axes keep the running animation.
        if (textMeasure.getAxis() == 0) {
            this.angleAnimation = AppHelpers2.newFloatSpringSpec(this.horizontalAngle);
        }
    }

    @Override
    public final void setVerticalIndex(int i) {
        this.verticalAngle = (i * 0.10471976f) - 1.5707964f;
        TextMeasure textMeasure = this.wheel;
        textMeasure.setVerticalIndex(i);
        // Axis 1 restarts the spring at the new vertical angle.
        if (textMeasure.getAxis() == 1) {
            this.angleAnimation = AppHelpers2.newFloatSpringSpec(this.verticalAngle);
        }
        // The work below runs inside a nested snapshot that is restored in finally, even if the
        // call throws.
        Snapshot currentSnapshot = SnapshotHelper.getCurrentSnapshot();
        Function1 readObserver = currentSnapshot != null ? currentSnapshot.getReadObserver() : null;
        Snapshot nestedSnapshot = SnapshotHelper.takeNestedSnapshot(currentSnapshot);
        try {
            // After the given index is set, the wrapped wheel's vertical index is set again, to
            // its own count.
            textMeasure.setVerticalIndex(textMeasure.getCount());
            Unit unit = Unit.INSTANCE;
        } finally {
            SnapshotHelper.restoreSnapshot(currentSnapshot, nestedSnapshot, readObserver);
        }
    }

    @Override
    public final int getCount() {
        return this.wheel.getCount();
    }

    @Override
    public final void setPosition(int i) {
        this.wheel.setPosition(i);
    }

    @Override
    public final int getAxis() {
        return this.wheel.getAxis();
    }

    @Override
    public final boolean isAnimating() {
        return this.wheel.isAnimating();
    }

    @Override
    public final int getIndex() {
        return this.wheel.getIndex();
    }

    /**
     * Returns f moved by whole turns to lie within half a turn of the animated value. For example,
     * a value of 0.1 and f = 6.2 give a wrapped gap of about 0.183, so the result is about -0.083.
     */
    public final float shortestAngleDelta(float f) {
        float fFloatValue = ((Number) this.angleAnimation.getValue()).floatValue() - f;
        // Brings the gap into (-π, π]; each loop step removes or adds one full turn.
        while (fFloatValue > 3.1415927f) {
            fFloatValue -= 6.2831855f;
        }
        while (fFloatValue <= -3.1415927f) {
            fFloatValue += 6.2831855f;
        }
        return ((Number) this.angleAnimation.getValue()).floatValue() - fFloatValue;
    }

    public final float getAngle() {
        return ((FloatValue) this.angleState$delegate.getValue()).value;
    }
}
