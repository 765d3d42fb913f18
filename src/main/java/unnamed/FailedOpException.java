/*
 * Runtime exception for a failure while executing one numbered operation, keeping both operands,
 * the frame context and the operation index. Its message is built on demand: a header naming the
 * op number, then trace lines from OpTraceLines capped through CollectionUtils.limit with 50, then
 * margin-trimmed.
 */
package unnamed;

import java.util.ArrayList;
import java.util.List;

final class FailedOpException extends RuntimeException {
   public final Operand leftOperand;
   public final Operand rightOperand;
   public final FrameContext context;
   public final int opIndex;

   public FailedOpException(Operand leftOperand, Operand rightOperand, FrameContext context, int opIndex, Exception cause) {
      super(cause);
      this.leftOperand = leftOperand;
      this.rightOperand = rightOperand;
      this.context = context;
      this.opIndex = opIndex;
   }

   @Override
   public final String getMessage() {
      StringBuilder builder = new StringBuilder("\n            |Failed to execute op number ").append(opIndex)
            .append(":\n            |");
      SequenceIterator lines = Logger4.iterate(new OpTraceLines(this, null));
      List collected;
      // The lines are copied into a list: no lines gives the shared empty list, one line a
      // single-element list, and more an ArrayList filled in order.
      if (!lines.hasNext()) {
         collected = EmptyListHolder.INSTANCE;
      } else {
         Object first = lines.next();
         if (!lines.hasNext()) {
            collected = ListUtils.single(first);
         } else {
            ArrayList list = new ArrayList<>();
            list.add(first);
            while (lines.hasNext()) {
               list.add(lines.next());
            }
            collected = list;
         }
      }
      return TextMargins.trimMargin(builder.append(CollectionUtils.joinToString(CollectionUtils.limit(50, collected), "\n", null, null, null, 62)).append("\n            ")
            .toString());
   }
}
