/*
 * Camera animation block that tilts the map by a relative pitch. When invoked on a value-animator
 * target, it reads the camera's current pitch and adds pitchDelta to get the target. It builds one
 * pitch animator from the current pitch to that target, with the PITCH configuration taken from
 * the shared animator map, and plays it in the stored animation scope. It returns whatever
 * playAnimators returns.
 */
package unnamed;

import com.mapbox.maps.plugin.animation.CameraAnimatorType;

import java.util.Arrays;

import kotlin.jvm.functions.Function1;

public final class PitchAnimationBlock extends LambdaBase implements Function1 {
    public final double pitchDelta;
    public final AnimationScope animationScope;

    public PitchAnimationBlock(double pitchDelta, AnimationScope animationScope) {
        super(1);
        this.pitchDelta = pitchDelta;
        this.animationScope = animationScope;
    }

    @Override
    public final Object invoke(Object target) {
        Double[] targets = new Double[1];
        AnimatorTarget animatorTarget = (AnimatorTarget) target;
        ValueAnimatorTarget valueTarget = (ValueAnimatorTarget) animatorTarget;
        CameraAnimators animators = valueTarget.getCameraAnimators();
        // static read kept from the original initialisation order
        CameraAnimatorsCompanion companion = CameraAnimators.Companion;
        double pitch = animators.camera.getCameraState().getPitch();
        // Relative target: current pitch 30 with pitchDelta 15 gives 45.
        targets[0] = this.pitchDelta + pitch;
        Object[] values = Arrays.copyOf(targets, 1);
        // The animation starts from the pitch read just now, so it begins where the camera
        // currently is.
        Double startPitch = pitch;
        PitchAnimatorOptions options = new PitchAnimatorOptions(startPitch, null, Arrays.copyOf(values, values.length));
        // May be null when no configuration is registered for PITCH; it is passed on unchanged.
        Function1 configure = (Function1) CameraAnimators.animatorMap.get(CameraAnimatorType.PITCH);
        return valueTarget.playAnimators(new BaseAnimator[]{new PitchAnimator(options, configure)}, this.animationScope, null);
    }
}
