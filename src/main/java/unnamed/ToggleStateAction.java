/*
 * Action that sets a boolean state and reports the matching attribute value. It writes the state
 * first, then invokes the callback with the holder passed through withAttribute, with an attribute
 * built from the string "true" or "false".
 */
package unnamed;

import io.intercom.android.sdk.models.Attribute;

import kotlin.Unit;
import kotlin.jvm.functions.Function0;
import kotlin.jvm.functions.Function1;

public final class ToggleStateAction implements Function0 {
    public final int mode;
    public final Function1 callback;
    public final AttributeData holder;
    public final BooleanState state;

    public ToggleStateAction(Function1 callback, AttributeData holder, BooleanState state, int mode) {
        this.mode = mode;
        this.callback = callback;
        this.holder = holder;
        this.state = state;
    }

    @Override
    public final Object invoke() {
        int mode = this.mode;
        BooleanState state = this.state;
        AttributeData holder = this.holder;
        Function1 callback = this.callback;
        // Mode 0 switches the state on, any other mode switches it off.
        switch (mode) {
            // Because the state is written before the callback, the callback already sees the new
            // value.
            case 0:
                state.setValue(Boolean.TRUE);
                callback.invoke(AttributeData.withAttribute(holder, Attribute.c(holder.attribute, "true")));
                return Unit.INSTANCE;
            default:
                state.setValue(Boolean.FALSE);
                callback.invoke(AttributeData.withAttribute(holder, Attribute.c(holder.attribute, "false")));
                return Unit.INSTANCE;
        }
    }
}
