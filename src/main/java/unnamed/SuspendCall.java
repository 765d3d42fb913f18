/*
 * Function1 that runs the receiver's holder action with the given continuation and returns either
 * the coroutine suspension marker or Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class SuspendCall extends AdaptedReference implements Function1, SuspendMarker {
    public SuspendCall(int i, int i2, Class cls, Object obj, String str, String str2) {
        super(i, i2, cls, obj, str, str2);
    }

    @Override
    public final Object invoke(Object obj) {
        Continuation continuation = (Continuation) obj;
        Object obj2 = ((SuspendAction) ((CallReceiver) this.receiver).holder.action).run(continuation);
        // Any completed result is discarded, so callers only ever see Unit or the suspension
        // marker.
        if (obj2 != CoroutineIntrinsics.getCOROUTINE_SUSPENDED()) {
            obj2 = Unit.INSTANCE;
        }
        return obj2 == CoroutineIntrinsics.getCOROUTINE_SUSPENDED() ? obj2 : Unit.INSTANCE;
    }
}
