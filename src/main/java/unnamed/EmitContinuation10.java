/*
 * Keeps FlowEmitter.emit's state while it is suspended, in its label and saved-local fields.
 * invokeSuspend stores the resumed result, sets the label's sign bit to mark a resumption, and
 * calls emit again with this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class EmitContinuation10 extends ContinuationBase {
   public Object result;
   public int label;
   public CoroutineScope2 collector;
   public CoroutineScope2 pending;
   public EmitterState flow;
   public final FlowEmitter owner;

   public EmitContinuation10(FlowEmitter receiver, Continuation completion) {
      super(completion);
      this.owner = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.owner.emit(null, this);
   }
}
