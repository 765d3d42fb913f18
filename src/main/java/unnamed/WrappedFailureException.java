/*
 * Hands capture event, message and cause to EngineException unchanged.
 */
package unnamed;

public class WrappedFailureException extends EngineException {

  public WrappedFailureException(CaptureEvent captureEvent, String message, Throwable cause) {
    super(captureEvent, message, cause);
  }
}
