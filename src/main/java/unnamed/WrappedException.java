/*
 * Checked exception keeping the original exception as its cause alongside extra error details.
 */
package unnamed;

public final class WrappedException
extends Exception {
    public final ErrorDetails details;

    public WrappedException(Exception exception, ErrorDetails errorDetails) {
        super(exception);
        this.details = errorDetails;
    }
}
