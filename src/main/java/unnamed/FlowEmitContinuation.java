/*
 * Keeps the state of a suspended emit. On resume, invokeSuspend stores the result, sets the sign
 * bit of label, and calls emit on the flow again with null and this continuation.
 */
package unnamed;

import kotlin.coroutines.Continuation;
import kotlin.coroutines.jvm.internal.ContinuationImpl;

import kotlinx.coroutines.flow.FlowCollector;

public final class FlowEmitContinuation extends ContinuationImpl {
   public Object result;
   public int label;
   public final FlowCollector flow;

   public FlowEmitContinuation(FlowCollector flow, Continuation continuation) {
      super(continuation);
      this.flow = flow;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.flow.emit((Object)null, this);
   }
}
