package unnamed;

import java.util.Arrays;

/**
 * An expression bound to an engine and an optional handle.
 */
public final class BoundExpression {

    /**
     * The instance of the {@link Engine} to use for evaluating the expression.
     */
    public final Engine type;
    /**
     * The name of the expression, or {@code null}.
     */
    public final String name;
    /**
     * The nodes making up this expression.
     */
    public final Operands source;
    /**
     * The bound {@link BindingHandle}, or {@code null} if none was resolved.
     */
    public final BindingHandle handle;

    /**
     * Resolves a handle from the operand list's resolver against the context's handle and binds it
     * with no values. The handle stays null when there is no resolver or nothing resolves. name is
     * always null here.
     */
    public BoundExpression(InterpreterContext context, OperandList c) {
        this.type = context.engine;
        this.name = null;
        this.source = c;

        this.type.options.value.intValue();
        BindingHandle definition = null;
        Object[] location = new Object[0];
        HandleResolver stackTrace = c.resolver;
        if (stackTrace != null) {
            BindingHandle resolved = stackTrace.resolve(context.handle);
            if (resolved != null) {
                definition = resolved.bind(location);
            }
        }
        this.handle = definition;
    }

    /**
     * Evaluates this expression, and binds the values to the given variables.
     *
     * @param instance  The info passed to the new {@code InterpreterContext}.
     * @param variables The values to bind to the handle, in sequential order.
     * @return The output value of the expression.
     */
    public final Object evaluate(Info instance, Object... variables) {
        // The stored handle is bound to these variables on each call. With no handle, the
        // variables are ignored.
        BindingHandle definition;
        if (this.handle != null) {
            definition = this.handle.bind(variables);
        } else {
            definition = null;
        }
        InterpreterContext context = new InterpreterContext(this.type, instance, definition);
        Operands source = this.source;
        // Only the last operand is evaluated. An empty operand list throws
        // ArrayIndexOutOfBoundsException.
        return context.evaluate(source.values[source.size() - 1]);
    }

    /**
     * The engine is compared by identity, and the name and handle by value. Operands are not
     * compared, so expressions that differ only in operands are equal.
     */
    @Override
    public final boolean equals(Object obj) {
        Class cls;
        if (obj != null && BoundExpression.class == (cls = obj.getClass())) {
            BoundExpression other = (BoundExpression) obj;
            if (this.type == other.type) {
                String str = other.name;
                String str2 = this.name;
                if (str2 == null ? str == null : str2.equals(str)) {
                    BindingHandle otherHandle = other.handle;
                    return this.handle == otherHandle || (this.handle != null && this.handle.equals(otherHandle));
                }
            }
        }
        return false;
    }

    @Override
    public final int hashCode() {
        // 527 is 17 * 31, so a seed of 17 is folded in first.
        int i = (this.type.hashCode() + 527) * 31;
        String str = this.name;
        int i1 = (i + (str != null ? str.hashCode() : 0)) * 31;
        return i1 + (this.handle != null ? Arrays.deepHashCode(this.handle.values) : 0);
    }

    @Override
    public final String toString() {
        ExpressionPrinter printer = new ExpressionPrinter();
        printer.print(this.source, false);
        return printer.builder.toString();
    }
}
