/*
 * A ScopedCoroutineBase built from a context node and a continuation; its handlesException answers
 * false for every throwable.
 */
package unnamed;

import kotlin.coroutines.Continuation;

public final class NonCancellableContinuation extends ScopedCoroutineBase {
   @Override
   public final boolean handlesException(Throwable t) {
      return false;
   }

   public NonCancellableContinuation(CoroutineContextNode c, Continuation continuation) {
      super(c, continuation);
   }
}
