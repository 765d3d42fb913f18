/*
 * Three-argument suspend lambda that takes a number as its second argument, converts it to float
 * and passes it, boxed, to a callback, then completes with Unit. Each invoke builds a fresh
 * instance bound to the given continuation and runs it at once, so the stored value is never
 * shared between calls.
 */
package unnamed;

import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function1;

public final class FloatSuspendLambda extends SuspendLambdaBase implements ContentRenderer {
    public final Function1 callback;
    public float value;

    @Override
    public final Object invoke(Object obj, Object f, Object obj2) {
        float floatValue = ((Number) f).floatValue();
        // A new instance is needed because the value is kept in a field that invokeSuspend reads.
        FloatSuspendLambda lambda = new FloatSuspendLambda(this.callback, (Continuation) obj2);
        lambda.value = floatValue;
        return lambda.invokeSuspend(Unit.INSTANCE);
    }

    @Override
    public final Object invokeSuspend(Object result) {
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        kotlin.a.b(result);
        float value = this.value;
        Float f2 = new Float(value);
        this.callback.invoke(f2);
        return Unit.INSTANCE;
    }

    public FloatSuspendLambda(Function1 callback, Continuation continuation) {
        super(3, continuation);
        this.callback = callback;
    }
}
