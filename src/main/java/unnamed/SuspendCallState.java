package unnamed;

import kotlin.coroutines.Continuation;

/**
 * Continuation state for runConsentAction that keeps the last result, the state label and the
 * owner across suspensions.
 */
public final class SuspendCallState extends Continuation2 {
   public Object result;
   public int label;
   public ConsentActionRunner owner;

   public SuspendCallState(Continuation completion) {
      super(completion);
   }

   // Stores the result, flags the resumption and re-enters the suspending call.
   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit tells the re-entered call it is resuming rather than starting fresh.
      this.label |= Integer.MIN_VALUE;
      return ConsentActionsKt.runConsentAction(null, null, null, null, this);
   }
}
