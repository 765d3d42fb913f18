/*
 * Expression node that double-dispatches to an ExpressionVisitor. visitorKind, fixed at
 * construction, picks which visit method receives this node and the caller's argument, and accept
 * returns that method's result unchanged.
 */
package unnamed;

public final class ExpressionVisitorNode extends Operands {
    public final int visitorKind;

    public ExpressionVisitorNode(int visitorKind1, int visitorKind2) {
        // The first int goes to Operands; only the second drives accept.
        super(visitorKind1);
        this.visitorKind = visitorKind2;
    }

    @Override
    public final Object accept(ExpressionVisitor node, Object arg) {
        Object result;

        switch (this.visitorKind) {
            case 0: {
                result = node.visitFirst(this, arg);
                break;
            }
            case 1: {
                result = node.visitSecond(this, arg);
                break;
            }
            case 2: {
                result = node.visitThird(this, arg);
                break;
            }
            case 3: {
                result = node.visitFourth(this, arg);
                break;
            }
            case 4: {
                result = node.visitFifth(this, arg);
                break;
            }
            // Catches any kind outside 0 to 4, such as -1 or 7.
            default: {
                result = node.visitDefault(this, arg);
            }
        }

        return result;
    }
}
