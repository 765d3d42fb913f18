/*
 * Resumption state for SessionLoader.load. Fields keep the loop index, session, item list and last
 * result across suspensions. invokeSuspend stores the result, sets the sign bit of label and
 * re-enters load with this object.
 */
package unnamed;

import java.util.List;

public final class SuspendStateMachine2 extends Continuation2 {
   public int index;
   public SessionRecord session;
   public List items;
   public Object result;
   public int label;
   public final SessionLoader this$0;

   public SuspendStateMachine2(final SessionLoader this$0, final Continuation2 completion) {
      super(completion);
      this.this$0 = this$0;
   }

   @Override
   public final java.lang.Object invokeSuspend(java.lang.Object result) {
      this.result = result;
      this.label |= Integer.MIN_VALUE;
      return this$0.load(null, 0, 0, null, this);
   }
}
