/*
 * Unchecked exception that carries an integer error code and puts that code at the start of its
 * message.
 */
package unnamed;

public final class ErrorCodeException2 extends RuntimeException {
    public final int errorCode;

    public ErrorCodeException2(int errorCode, String message, WrappedThrowable cause) {
        super(formatMessage(errorCode, message), cause);
        this.errorCode = errorCode;
    }

    private static String formatMessage(int errorCode, String message) {
        // For example, code 404 with message "Not found" gives "404: Not found". A null message
        // gives just "404".
        return message != null ? String.valueOf(errorCode)+": "+message : String.valueOf(errorCode);
    }
}
