/*
 * Operand node that double-dispatches to the visitor's visitValue, passing itself and the caller's
 * argument.
 */
package unnamed;

public final class ValueVisitor extends Operands {
    @Override
    public final Object visit(ExpressionVisitor expressionVisitor, Object object) {
        return expressionVisitor.visitValue(this, object);
    }

    public ValueVisitor(int value) {
        super(value);
    }
}
