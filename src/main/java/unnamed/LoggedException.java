/*
 * Billing exception whose toString joins the superclass's fully qualified name, a colon separator
 * and the message through MessageFormatter.join.
 */
package unnamed;

public final class LoggedException extends BaseBillingException {
    public LoggedException(String str, Throwable th) {
        super(str, th);
    }

    public final String toString() {
        return MessageFormatter.join(LoggedException.class.getSuperclass().getName(), ": ", getMessage());
    }
}
