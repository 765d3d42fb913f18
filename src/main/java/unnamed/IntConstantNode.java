/*
 * Int literal node: the base class stores the value and accept hands the node to visitIntConstant.
 */
package unnamed;

public final class IntConstantNode extends ExpressionNode
{
   public IntConstantNode(int value)
   {
      super(value);
   }

   @Override
   public final java.lang.Object accept(
           ExpressionVisitor visitor, java.lang.Object data)
   {
      return visitor.visitIntConstant(this, data);
   }
}
