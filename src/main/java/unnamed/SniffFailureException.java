/*
 * Media parse exception that keeps a read-only copy of the sniff failures and adds them to its
 * message when any exist.
 */
package unnamed;

/**
 * Parse failure that also reports the collected sniff failures.
 */
public class SniffFailureException extends MediaParseException {
  public final ReadOnlyList failures;

  public SniffFailureException(String message, FailureCollection sniffFailures) {
    super(message, null, false, 1);
    failures = ReadOnlyList.copyOf(sniffFailures);
  }

  @Override
  public final String getMessage() {
    String message = super.getMessage();
    // With no failures the plain message is returned unchanged.
    return failures.isEmpty() ? message : new StringBuilder(message).append("\nsniff failures: ").append(this.failures).toString();
  }
}
