package unnamed;

import kotlin.coroutines.Continuation;

public final class FlowEmitContinuation extends ContinuationBase {
   public Object result;
   public int label;
   public final Flow flow;

   public FlowEmitContinuation(Flow flow, Continuation continuation) {
      super(continuation);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      // Setting the sign bit of label marks this call as a resumption, so emit continues from
      // saved state.
      this.label |= 0x80000000;
      return this.flow.emit((Object)null, this);
   }
}
