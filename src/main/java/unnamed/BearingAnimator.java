/*
 * Configures a bearing camera animator that, when optimizedPath is set, rewrites its value list
 * with MathUtils.prepareOptimalBearingPath, starting from the current bearing. The constructor
 * runs the optional builder action on the new instance. toValues either builds that optimized
 * array or defers to BaseAnimator.
 */
package unnamed;

import com.mapbox.maps.EdgeInsets;
import com.mapbox.maps.plugin.animation.CameraAnimatorType;
import com.mapbox.maps.util.MathUtils;

import kotlin.collections.ArraysKt;
import kotlin.jvm.functions.Function1;

public final class BearingAnimator extends BaseAnimator {

    public final boolean optimizedPath;

    public final CameraAnimatorType animatorType ;
    public BearingAnimator(CameraAnimatorOptions options, Function1 builderAction) {
        super(DefaultAnimatorConfig.defaultConfig, options);
        EdgeInsets padding = MapDefaults.zeroPadding;
        optimizedPath = true;
        if (builderAction != null) {
            // The builder runs before animatorType is assigned, so getAnimatorType returns null if
            // called from inside it. optimizedPath is already true at this point.
            builderAction.invoke(this);
        }
        animatorType = CameraAnimatorType.BEARING;
    }

    @Override
    public final CameraAnimatorType getAnimatorType() {
        return this.animatorType;
    }

    @Override
    public final Object[] toValues(Object value) {
        if (this.optimizedPath) {
            MathUtils utils = MathUtils.INSTANCE;
            // The start value is prepended to the targets before computing the shortest bearing path
            double[] input = new double[values.length + 1];
            for (int i = 0; i < input.length; i++) {
                // Both casts require Double values: the start value and every element of the
                // inherited values array.
                input[i] = (i == 0) ? ((Double) value).doubleValue() : ((Double[]) values)[i - 1].doubleValue();
            }
            double[] expandedDoubleArray = utils.prepareOptimalBearingPath(input);
            return ArraysKt.toTypedArray(expandedDoubleArray);
        } else {
            return super.toValues(value);
        }
    }
}
