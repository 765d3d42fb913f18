/*
 * Four-argument function that sets a ViewStructure's dimensions from left, top, right and bottom
 * coordinates, converting them to a position plus width and height.
 */
package unnamed;

import android.view.ViewStructure;

import kotlin.Unit;

public final class DimensionsFunction extends LambdaBase implements SuspendFunction4 {
    public final ViewStructure $this_setDimensionsCompat;

    public DimensionsFunction(ViewStructure viewStructure) {
        super(4);
        this.$this_setDimensionsCompat = viewStructure;
    }

    @Override
    public final Object invoke(Object obj, Object obj2, Object obj3, Object obj4) {
        int intValue = ((Number) obj).intValue();
        int intValue2 = ((Number) obj2).intValue();
        // Example: arguments (10, 20, 110, 70) set position (10, 20), zero scroll, width 100 and
        // height 50.
        this.$this_setDimensionsCompat.setDimens(intValue, intValue2, 0, 0, ((Number) obj3).intValue() - intValue, ((Number) obj4).intValue() - intValue2);
        return Unit.INSTANCE;
    }
}
