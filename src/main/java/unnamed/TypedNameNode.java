/*
 * Expression node holding a mutable name and an optional Integer tag; visitors reach it through f,
 * and toString returns the name, null until set.
 */
package unnamed;

public final class TypedNameNode extends Operands {
   public String name;
   public Integer tag;


   public TypedNameNode(int kind) {
      super(kind);
   }

   @Override
   public final Object accept(ExpressionVisitor visitor, Object argument) {
      return visitor.f(this, argument);
   }

   @Override
   public final String toString() {
      return this.name;
   }
}
