/*
 * Function reference that forwards each WindowLayoutInfo it is invoked with to the receiver's
 * accept, with the receiver cast to MulticastConsumer.
 */
package unnamed;

import androidx.window.extensions.layout.WindowLayoutInfo;
import androidx.window.layout.adapter.extensions.MulticastConsumer;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class WindowLayoutInfoConsumer extends ReceiverFunctionReference implements Function1 {
    public WindowLayoutInfoConsumer(int arity, int flags, Class owner, Object receiver, String name, String signature) {
        super(arity, flags, owner, receiver, name, signature);
    }

    @Override
    public final Object invoke(Object p0) {
        WindowLayoutInfo info = (WindowLayoutInfo)p0;
        ((Object)info).getClass();
        ((MulticastConsumer)this.receiver).accept(info);
        return Unit.INSTANCE;
    }
}
