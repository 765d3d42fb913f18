// Stand-in for the Mapbox Maps SDK's camera animator base (not served; the tree's BearingAnimator extends it
// under this name): an animator's targets, and the values it runs through from a start value.
package unnamed;

import com.mapbox.maps.plugin.animation.CameraAnimatorType;

public abstract class BaseAnimator {
    public final Object[] values;

    public BaseAnimator(DefaultAnimatorConfig config, CameraAnimatorOptions options) {
        this.values = options.targets;
    }

    public abstract CameraAnimatorType getAnimatorType();

    /** The start value followed by the targets. */
    public Object[] toValues(Object value) {
        Object[] all = new Object[values.length + 1];
        all[0] = value;
        System.arraycopy(values, 0, all, 1, values.length);
        return all;
    }
}
