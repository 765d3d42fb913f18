/*
 * Singleton Function1 that takes a Throwable, passes it to ErrorLogging.logError with
 * ScrollHost.Companion and returns Unit.
 */
package unnamed;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;

public final class LogErrorFunction extends ReferenceFunction
        implements Function1 {
    /**
     * Describes itself as the one-argument CloseUtils.logError that takes a Throwable and returns
     * void.
     */
    public static final LogErrorFunction INSTANCE = new LogErrorFunction(1, CloseUtils.class, "logError", "logError(Ljava/lang/Throwable;)V", 1);

    @Override
    public final Object invoke(Object p1) {
        Throwable error = (Throwable) p1;
        error.getClass();
        ErrorLogging.logError(ScrollHost.Companion, error);
        return Unit.INSTANCE;
    }

    public LogErrorFunction(int arity, Class owner, String name, String signature, int flags) {
        super(arity, owner, name, signature, flags);
    }
}
