/*
 * One suspend-lambda class serves twelve small coroutine bodies, selected by caseIndex. invoke
 * casts its first argument, builds a fresh instance carrying that value through create, and runs
 * invokeSuspend on it with Unit. invokeSuspend then evaluates the chosen case against input. Most
 * cases return a boolean test of a stream status, snapshot, recomposer state, sharing command or
 * lifecycle signal, while the rest trim text, log a paging event or clear an attribute map. Each
 * case returns at once without suspending.
 */
package unnamed;

import android.os.Build;
import android.util.Log;

import androidx.compose.runtime.Recomposer;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

import kotlinx.coroutines.flow.SharingCommand;

public final class MultiCaseSuspendLambda extends BaseSuspendLambda implements Function2 {

    /**
     * Value bound by create; each case casts it to the type that invoke expected.
     */
    public Object input;

    /**
     * Selects the body. Values outside 0..10 behave as case 11 in every switch.
     */
    public final int caseIndex;

    /**
     * arity is passed to the base class, and create always uses 2, for the value plus the
     * continuation.
     */
    public MultiCaseSuspendLambda(int arity, Continuation completion, int type) {
        super(arity, completion);
        this.caseIndex = type;
    }

    @Override
    public final Continuation create(Object value, Continuation completion) {
        // Each call returns a new instance, so the input of one invocation is never seen by
        // another. The default branch maps unknown indices to 11.
        switch (caseIndex) {
            case 0: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 0);
                lambda.input = value;
                return lambda;
            }
            case 1: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 1);
                lambda.input = value;
                return lambda;
            }
            case 2: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 2);
                lambda.input = value;
                return lambda;
            }
            case 3: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 3);
                lambda.input = value;
                return lambda;
            }
            case 4: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 4);
                lambda.input = value;
                return lambda;
            }
            case 5: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 5);
                lambda.input = value;
                return lambda;
            }
            case 6: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 6);
                lambda.input = value;
                return lambda;
            }
            case 7: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 7);
                lambda.input = value;
                return lambda;
            }
            case 8: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 8);
                lambda.input = value;
                return lambda;
            }
            case 9: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 9);
                lambda.input = value;
                return lambda;
            }
            case 10: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 10);
                lambda.input = value;
                return lambda;
            }
            default: {
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, completion, 11);
                lambda.input = value;
                return lambda;
            }
        }
    }

    @Override
    public final Object invoke(Object p1, Object p2) {
        // 根据标签类型调用对应的 create 方法
        switch (caseIndex) {
            // The casts only check the argument's type; a wrong type throws ClassCastException
            // before any work happens.
            case 0:
                return ((MultiCaseSuspendLambda) create((StreamStatus) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 1:
                return ((MultiCaseSuspendLambda) create((StreamStatus) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 2:
                return ((MultiCaseSuspendLambda) create((ItemSnapshot) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 3:
                return ((MultiCaseSuspendLambda) create((StreamStatus) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 4:
                return ((MultiCaseSuspendLambda) create((String) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 5:
                return ((MultiCaseSuspendLambda) create((TaggedBase) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 6:
                return ((MultiCaseSuspendLambda) create((PagingEvent) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 7:
                return ((MultiCaseSuspendLambda) create((Recomposer.State) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 8:
                return ((MultiCaseSuspendLambda) create((StreamStatus) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 9:
                return ((MultiCaseSuspendLambda) create((SharingCommand) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            case 10:
                return ((MultiCaseSuspendLambda) create((MutableAttributeMap) p1, (Continuation) p2)).invokeSuspend(Unit.INSTANCE);
            // The default builds the instance directly instead of through create, which has the
            // same effect.
            default: {
                LifecycleSignal signal = (LifecycleSignal) p1;
                Continuation continuation = (Continuation) p2;
                MultiCaseSuspendLambda lambda = new MultiCaseSuspendLambda(2, continuation, 11);
                lambda.input = signal;
                return lambda.invokeSuspend(Unit.INSTANCE);
            }
        }
    }

    @Override
    public final Object invokeSuspend(Object result) {
        switch (caseIndex) {
            case 0: {
                // The suspended marker is fetched but not used. throwOnFailure rethrows if the
                // resumed result carries a failure.
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True once the stream has failed or closed.
                return input instanceof FailedStatus || input instanceof ClosedStatus;
            }
            case 1: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True only for a closed status.
                return input instanceof ClosedStatus;
            }
            case 2: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True for any non-null snapshot.
                return input != null;
            }
            case 3: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True for every status except an idle one.
                return !(input instanceof IdleStatus);
            }
            case 4: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Returns the trimmed text as a new String.
                return StringEmptyChecks.trimText((String) input).toString();
            }
            case 5: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True unless the value is a failure wrapper.
                return !(input instanceof FailureWrapper);
            }
            case 6: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                PagingEvent event = (PagingEvent) input;
                // Log level 2 is Log.VERBOSE, so the message is built only when verbose logging is
                // enabled for the Paging tag.
                if (Build.ID != null && Log.isLoggable("Paging", 2)) {
                    StringBuilder sb = new StringBuilder();
                    sb.append("Sent ");
                    sb.append(event);
                    Log.v("Paging", sb.toString(), null);
                }
                return Unit.INSTANCE;
            }
            case 7: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True once the recomposer has shut down.
                return input == Recomposer.State.ShutDown;
            }
            case 8: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // Makes the same test as case 3, but by equality with the idle singleton rather
                // than by type.
                return !Equality.areEqual((StreamStatus) input, IdleStatus.INSTANCE);
            }
            case 9: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True for any command other than START.
                return (SharingCommand) input != SharingCommand.START;
            }
            case 10: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                MutableAttributeMap attrMap = (MutableAttributeMap) input;
                // checkMutable runs first so its check applies before the entries are cleared.
                attrMap.checkMutable();
                attrMap.entries.clear();
                return Unit.INSTANCE;
            }
            default: {
                CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
                ResultKt.throwOnFailure(result);
                // True unless the signal is a pending stop.
                return !(input instanceof PendingStop);
            }
        }
    }
}
