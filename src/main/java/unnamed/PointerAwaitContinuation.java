/*
 * Continuation for the suspending PointerEventAwaiter.await call; its fields hold the values that
 * call needs when it resumes.
 */
package unnamed;

import androidx.compose.ui.input.pointer.PointerEventPass;

import kotlin.coroutines.Continuation;

public final class PointerAwaitContinuation extends ContinuationBase {
   public Object suspendResult;
   public int labelBits;
   public PointerEventPass pass;
   public FailureCallbackHolder holder;
   public boolean condition;

   public PointerAwaitContinuation(Continuation continuation) {
      super(continuation);
   }

   @Override
   public final Object invokeSuspend(Object suspendResult) {
      this.suspendResult = suspendResult;
      // Stores the result and sets the sign bit of labelBits, then calls await again with this
      // object, which carries the resumed state.
      this.labelBits |= Integer.MIN_VALUE;
      return PointerEventAwaiter.await(null, false, null, this);
   }
}
