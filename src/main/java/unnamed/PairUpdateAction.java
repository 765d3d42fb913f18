/*
 * Two-argument callback that takes two boxed floats, writes them as the controller's x and y
 * state, and copies x into a shared float holder. Both kinds do the same work, so kind does not
 * change the result.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;

public final class PairUpdateAction implements Function2 {
    public final int kind;
    public final SettleScope controller;
    public final FloatRef target;

    /**
     * The kind comes last in the arguments; only 0 is named, and every other value uses the
     * default branch.
     */
    public PairUpdateAction(SettleScope settleScope, FloatRef floatRef, int i) {
        this.kind = i;
        this.controller = settleScope;
        this.target = floatRef;
    }

    @Override
    public final Object invoke(Object obj, Object obj2) {
        int i = this.kind;
        FloatRef floatRef = this.target;
        SettleScope settleScope = this.controller;
        // Unboxing throws NullPointerException if either argument is null.
        float x = (Float) obj;
        float y = (Float) obj2;
        switch (i) {
            case 0: {
                Controller controller = settleScope.ctrl;
                ((ParcelableMutableFloatState) controller.xState).setFloatValue(x);
                ((ParcelableMutableFloatState) controller.yState).setFloatValue(y);
                // Only x is kept in the holder; y is not stored outside the controller's state.
                floatRef.value = x;
                return Unit.INSTANCE;
            }
            default: {
                Controller controller = settleScope.ctrl;
                ((ParcelableMutableFloatState) controller.xState).setFloatValue(x);
                ((ParcelableMutableFloatState) controller.yState).setFloatValue(y);
                floatRef.value = x;
                return Unit.INSTANCE;
            }
        }
    }
}
