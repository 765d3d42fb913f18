/*
 * An Operands node that dispatches a visitor to visitApply and passes the data argument through.
 */
package unnamed;

public final class ApplyVisitor extends Operands {
   @Override
   public final Object accept(ExpressionVisitor visitor, Object data) {
      return visitor.visitApply(this, data);
   }

   public ApplyVisitor(int kind) {
      super(kind);
   }
}
