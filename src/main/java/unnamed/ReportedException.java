/*
 * Exception whose toString reports the superclass name in place of its own, for example
 * "unnamed.BaseBillingException: message".
 */
package unnamed;

public final class ReportedException extends BaseBillingException {

  public ReportedException(String message, Throwable cause) {
    super(message, cause);
  }

  @Override
  public final String toString() {
    return MessageFormatter.concat(ReportedException.class.getSuperclass().getName(), ": ", getMessage());
  }
}
