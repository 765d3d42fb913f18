/*
 * Expression node whose integer kind picks which visitor method accept calls; the id goes to the
 * Operands constructor.
 */
package unnamed;

public final class TypedVisitable extends Operands {
    public final int kind;

    public TypedVisitable(int id, int kind) {
        super(id);
        this.kind = kind;
    }

    // Dispatches to the visitor method that matches this node's kind.
    @Override
    public Object accept(ExpressionVisitor v, Object data) {
        switch (kind) {
            case 0:  return v.visitA(this, data);
            case 1:  return v.visitB(this, data);
            case 2:  return v.visitC(this, data);
            case 3:  return v.visitD(this, data);
            case 4:  return v.visitE(this, data);
            // Kinds outside 0 to 4, negatives included, all fall through to visitF.
            default: return v.visitF(this, data);
        }
    }
}
