/*
 * Keeps SessionLifecycle.applyUpdate's state while it is suspended, in its label and saved-local
 * fields. invokeSuspend stores the resumed result, sets the label's sign bit to mark a resumption,
 * and calls applyUpdate again with this continuation.
 */
package unnamed;

public final class SuspendContinuation5 extends ContinuationBase {
   public SessionLifecycle lifecycle;
   public com.uxcam.internals.InitResult lock;
   public String key;
   public MutexQueue flow;
   public Object result;
   public int label;
   public final SessionLifecycle state;

   public SuspendContinuation5(SessionLifecycle receiver, ContinuationBase completion) {
      super(completion);
      this.state = receiver;
   }

   @Override
   public final Object invokeSuspend(Object result) {
      this.result = result;
      this.label |= 0x80000000;
      return this.state.applyUpdate(null, null, this);
   }
}
