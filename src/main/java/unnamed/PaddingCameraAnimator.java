/*
 * Camera animator that reports the PADDING type. It is built with the default start mode and the
 * given options, and an optional builder function is then applied to the new instance.
 */
package unnamed;

import com.mapbox.maps.plugin.animation.CameraAnimatorType;

import kotlin.jvm.functions.Function1;

public final class PaddingCameraAnimator extends BaseAnimator {
    public final CameraAnimatorType animatorType;

    public PaddingCameraAnimator(CameraAnimatorOptions options, Function1 builder) {
        super(MapDefaults.defaultStartMode, options);
        if (builder != null) {
            builder.invoke(this);
        }
        // Set only after the builder has run
        this.animatorType = CameraAnimatorType.PADDING;
    }

    @Override
    public final CameraAnimatorType getAnimatorType() {
        return animatorType;
    }
}
