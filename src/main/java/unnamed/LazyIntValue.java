/*
 * Pager state whose int value is computed on every read by calling a Function0 kept in a state
 * holder, so replacing the lambda changes what later reads return.
 */
package unnamed;

import kotlin.jvm.functions.Function0;

public final class LazyIntValue extends PagerStateBase {

    public static final FloatDefaults DEFAULT_CONFIG = SaverFactory.create(new ByteHolder(9, (byte) 0), new ArgTypes(22));
    public final MutableState2 valueProvider;

    public LazyIntValue(int i, float f, Function0 function0) {
        // The superclass takes the float first and the int second, the reverse of this
        // constructor's order.
        super(f, i);
        this.valueProvider = AnimateRunner.stateOf(function0);
    }

    @Override
    public final int getIntValue() {
        // No value is cached: each call reads the current lambda and invokes it again.
        return ((Number) ((Function0) this.valueProvider.getValue()).invoke()).intValue();
    }
}
