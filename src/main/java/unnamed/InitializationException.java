/*
 * Checked exception with a message. The details argument goes to Checks.verify and is not set as
 * the exception's cause.
 */
package unnamed;

public final class InitializationException extends Exception {
    public InitializationException(String msg, ErrorDetails cause) {
        super(msg);
        Checks.verify(cause);
    }
}
