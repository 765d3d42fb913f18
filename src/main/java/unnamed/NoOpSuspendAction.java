/*
 * Suspend actions, chosen by variant, that cast their arguments and then finish at once with Unit
 * without suspending. invoke builds a fresh instance with the same variant, bound to the given
 * continuation, and runs its invokeSuspend immediately, so the receiving object only acts as a
 * factory.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class NoOpSuspendAction extends SuspendLambdaBase implements ContentRenderer {
    public final int variant;

    public NoOpSuspendAction(int arity, Continuation continuation, int variant) {
        super(arity, continuation);
        this.variant = variant;
    }

    @Override
    public final Object invoke(Object first, Object second, Object third) {
        // Variants 0 to 2 expect a scope and a Throwable, a host and a TimestampValue, or a host
        // and a Number. Any other variant expects a BooleanSource and a TimestampValue. A wrong
        // argument type throws ClassCastException before any work is done.
        switch(this.variant) {
            case 0: {
                CoroutineScope2 scope = (CoroutineScope2)first;
                Throwable error = (Throwable)second;
                // Unit is passed as the result, so throwOnFailure in invokeSuspend never throws on
                // this path.
                return new NoOpSuspendAction(3, ((Continuation)third), 0).invokeSuspend(Unit.INSTANCE);
            }
            case 1: {
                CoroutineHost host = (CoroutineHost)first;
                long timestamp = ((TimestampValue)second).value;
                return new NoOpSuspendAction(3, ((Continuation)third), 1).invokeSuspend(Unit.INSTANCE);
            }
            case 2: {
                CoroutineHost host = (CoroutineHost)first;
                ((Number)second).floatValue();
                return new NoOpSuspendAction(3, ((Continuation)third), 2).invokeSuspend(Unit.INSTANCE);
            }
            default: {
                BooleanSource source = (BooleanSource)first;
                long timestamp = ((TimestampValue)second).value;
                return new NoOpSuspendAction(3, ((Continuation)third), 3).invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        int variant = this.variant;
        CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
        // All branches behave alike: throwOnFailure rethrows a failed result, and otherwise Unit
        // is returned.
        switch(variant) {
            case 0: {
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            case 1: {
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            case 2: {
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
            default: {
                ResultKt.throwOnFailure(result);
                return Unit.INSTANCE;
            }
        }
    }
}
