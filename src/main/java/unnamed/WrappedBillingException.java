/*
 * Billing exception whose string form is built from the superclass name rather than this class's
 * name, followed by ": " and the detail message.
 */
package unnamed;

public final class WrappedBillingException extends BaseBillingException {

    @Override
    public final String toString() {
        String className = WrappedBillingException.class.getSuperclass().getName();
        String detailMessage = getMessage();
        return MessageFormatter.format(className, ": ", detailMessage);
    }

    public WrappedBillingException(String message, Throwable cause) {
        super(message, cause);
    }
}
