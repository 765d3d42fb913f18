package unnamed;

import org.apache.commons.jexl3.JexlOperator;

/**
 * Base for interpreters: holds the engine, introspection and arithmetic, and handles
 * strict-mode errors and interruption.
 */
public abstract class AbstractInterpreter extends ExpressionVisitor {
    /**
     * The engine.
     */
    public final Engine context;
    /**
     * The arithmetic handler.
     */
    public final Arithmetic arithmetic;
    /**
     * The introspection service used to resolve methods.
     */
    public final Uberspect uberspect;
    /**
     * The evaluation info.
     */
    public final Info info;

    /**
     * Set once execution has been interrupted.
     */
    public volatile boolean interrupted = false;


    /**
     * Empty argument array.
     */
    public static final Object[] EMPTY_ARGS = {};

    /**
     * The AutoCloseable class, or null if it is not available.
     */
    public static final Class AUTO_CLOSEABLE_CLASS;

    /**
     * When the exception is a NullOperandException, returns the entry of op.values for the side
     * that is null, checking left before right. If neither side is null, or for any other
     * exception, op comes back unchanged.
     */
    public static Operands resolveNullOperand(ArithmeticException ae,
                                              Operands op, Object left, Object right) {
        if (ae instanceof NullOperandException) {
            return left == null
                    ? op.values[0]
                    : right == null
                    ? op.values[1]
                    : op;
        }
        return op;
    }

    /**
     * Attempts to close a resource quietly.
     *
     * @param arg the object to close
     */
    public final void closeQuietly(final Object arg) {
        // A null argument is ignored.
        if (arg != null) {
            // Looks up a no-argument "close" method on the object. If none is found, nothing is
            // closed.
            final MethodExecutor closer = ((MethodIntrospector) uberspect)
                    .getMethod(arg, "close", EMPTY_ARGS);
            if (closer != null) {
                try {
                    // Any exception thrown by close is swallowed, so closing never fails the
                    // caller.
                    closer.execute(EMPTY_ARGS, arg);
                } catch (final Exception xany) {
                    // ignore
                }
            }
        }
    }

    /**
     * Tells whether errors are thrown; defaults to true when the info does not say.
     *
     * @return true if strict
     */
    public final boolean isStrict() {
        Boolean strict = info instanceof StrictConfig
                ? ((StrictConfig) info).getValue() : null;
        // A missing setting counts as strict, whether info is not a StrictConfig or its value is
        // null.
        return strict == null ? true : strict;
    }

    /**
     * Throws an exception in strict mode, does nothing otherwise.
     *
     * @param operands the variable operands
     * @param name the variable name if any
     * @throws EngineException.VariableError
     */
    public final void throwVariableError(final String name, final Operands operands) {
        if (isStrict()) {
            throw new EngineException.VariableError(operands, name, null);
        }
    }

    /**
     * Throws an exception in strict mode, does nothing otherwise.
     *
     * @param operands the operator operands
     * @param symbol   the operator symbol
     * @param cause    the cause if any
     * @throws EngineException.OperatorError
     */
    public final void throwOperatorError(final Operands operands, final JexlOperator symbol, final Exception cause) {
        if (isStrict()) {
            // Only strict mode dereferences symbol, so a null symbol fails only then.
            throw new EngineException.OperatorError(operands, symbol.getOperatorSymbol(), cause);
        }
    }

    /**
     * Throws an exception in strict mode, does nothing otherwise.
     *
     * @param operands the method operands
     * @param name     the method name
     * @param cause    the cause if any
     * @throws EngineException.MethodError
     */
    public final void throwMethodError(final Operands operands, final String name, final Exception cause) {
        if (isStrict()) {
            throw new EngineException.MethodError(operands, name, cause);
        }
    }

    @Override
    public Object visit(final Node2 node, final Object data) {
        // Every node visit goes through dispatch.
        return dispatch(node, data);
    }

    static {
        Class<AutoCloseable> cls = null;
        try {
            // The dead throw keeps the catch of the checked ClassNotFoundException legal. It never
            // runs, so AUTO_CLOSEABLE_CLASS always ends up as AutoCloseable.class.
            if (false) {
                throw (ClassNotFoundException) null;
            }
            cls = AutoCloseable.class;
        } catch (final ClassNotFoundException xignore) {
            // not available
        }
        AUTO_CLOSEABLE_CLASS = cls;
    }

    /**
     * Creates an interpreter from an engine and an evaluation info.
     *
     * @param jexl the engine
     * @param inf  the evaluation info
     */
    public AbstractInterpreter(final Engine jexl, final Info inf) {
        context = jexl;
        uberspect = jexl.uberspect;
        // A null info is replaced before the arithmetic is created, so the factory never sees
        // null.
        this.info = inf == null ? SharedPools.queue : inf;
        arithmetic = jexl.arithmeticFactory.create(this.info);
    }

    /**
     * Creates an interpreter from another one.
     *
     * @param copy the source interpreter
     */
    public AbstractInterpreter(final InterpreterContext copy) {
        // Shares the engine, introspection, info and arithmetic instances. The interrupted flag is
        // not copied and starts false.
        context = copy.context;
        uberspect = copy.uberspect;
        info = copy.info;
        arithmetic = copy.arithmetic;
    }

    /**
     * Checks whether execution has been interrupted, picking up the current thread's
     * interrupted state.
     *
     * @return <code>true</code> if the interrupted flag is up
     */
    public final synchronized boolean isInterrupted2() {
        // Once raised, the flag stays up. Reading the thread state does not clear the thread's own
        // interrupt status.
        if (!interrupted) {
            interrupted = Thread.currentThread().isInterrupted();
        }
        return interrupted;
    }

    /**
     * Creates an exception. If the cause is an EngineException, returns it as-is; if it is an
     * interruption, sets the interrupted flag. Otherwise wraps the cause into an EngineException.
     *
     * @param node  the node where this happen.
     * @param src   the source text
     * @param xjexl the initial exception
     * @return the resulting exception
     */
    public final EngineException createException(final Operands node, final String src, final Exception xjexl) {
        // Only the cause of xjexl is inspected, so xjexl must be non-null. An EngineException
        // cause is returned as-is rather than wrapped again.
        final Throwable cause = xjexl.getCause();
        if (cause instanceof EngineException) {
            return (EngineException) cause;
        }
        if (cause instanceof InterruptedException) {
            // Raising the flag makes later isInterrupted2 calls report true.
            interrupted = true;
            return new EngineException.Interrupted(node);
        }
        return new EngineException(node, src, xjexl);
    }

}
