/*
 * Provides one shared instance whose stack trace is set once, during class initialization, to
 * BaseException.STACK_TRACE.
 */
package barcode;

public final class StacklessException extends BaseException {
    public static final StacklessException INSTANCE = new StacklessException();

    static {
        INSTANCE.setStackTrace(BaseException.STACK_TRACE);
    }
}
