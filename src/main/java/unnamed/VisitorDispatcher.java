/*
 * Expression operand that dispatches to the visitor method picked by its fixed kind. Kinds 0 to 4
 * each map to a method of their own, and any other kind falls through to visitOtherKind. The index
 * is passed unchanged to Operands.
 */
package unnamed;

public final class VisitorDispatcher extends Operands {
    public final int kind;

    public VisitorDispatcher(int index, int kind) {
        super(index);
        this.kind = kind;
    }

    @Override
    public final Object accept(ExpressionVisitor visitor, Object arg) {
        // The visitor receives this node and the caller's argument unchanged, and its return value
        // is passed straight back.
        switch (kind) {
            case 0:
                return visitor.visitFirstKind(this, arg);
            case 1:
                return visitor.visitSecondKind(this, arg);
            case 2:
                return visitor.visitThirdKind(this, arg);
            case 3:
                return visitor.visitFourthKind(this, arg);
            case 4:
                return visitor.visitFifthKind(this, arg);
            default:
                return visitor.visitOtherKind(this, arg);
        }
    }
}
