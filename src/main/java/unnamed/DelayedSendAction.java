/*
 * Suspend lambda run with a DragScope receiver. It passes its stored long, the calculator's
 * current state and 1 to the scope's OffsetCalculator update, then finishes without suspending.
 */
package unnamed;

import kotlin.ResultKt;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlin.jvm.functions.Function2;

public final class DelayedSendAction extends SuspendLambdaBase implements Function2 {
   public Object receiver;
   public final long value;

   public DelayedSendAction(long value, Continuation continuation) {
      super(2, continuation);
      this.value = value;
   }

   @Override
   public final Continuation create(Object receiver, Continuation continuation) {
      // Each call makes a new instance with the same value, bound to the given receiver.
      DelayedSendAction action = new DelayedSendAction(this.value, continuation);
      action.receiver = receiver;
      return action;
   }

   @Override
   public final Object invoke(Object receiver, Object continuation) {
      return ((DelayedSendAction)this.create((DragScope)receiver, (Continuation)continuation)).invokeSuspend(Unit.INSTANCE);
   }

   @Override
   public final Object invokeSuspend(Object result) {
      CoroutineIntrinsics.getCOROUTINE_SUSPENDED();
      // Rethrows if the resumed result holds a failure.
      ResultKt.throwOnFailure(result);
      OffsetCalculator calculator = ((DragScope)this.receiver).calculator;
      calculator.update(calculator.state, this.value, 1);
      return Unit.INSTANCE;
   }
}
