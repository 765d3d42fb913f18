/*
 * Keeps shared interpolator instances built once when the class loads: one linear interpolator and
 * two IndexedInterpolator instances, made with index 1 and index 2.
 */
package unnamed;

import android.view.animation.DecelerateInterpolator;
import android.view.animation.LinearInterpolator;

public abstract class AnimationInterpolators {
    public static final LinearInterpolator linearInterpolator = new LinearInterpolator();
    public static final IndexedInterpolator primaryInterpolator = new IndexedInterpolator(1);
    public static final IndexedInterpolator secondaryInterpolator;

    static {
        new IndexedInterpolator(0);
        // This is set inside the static block, so it is ready before any code can read the field.
        secondaryInterpolator = new IndexedInterpolator(2);
        new DecelerateInterpolator();
    }
}
