/*
 * Checked exception offering the no-argument, message and cause constructors.
 */
package unnamed;

public final class LoadException extends Exception {
    public LoadException() {
        super();
    }

    public LoadException(String message) {
        super(message);
    }

    public LoadException(Throwable cause) {
        super(cause);
    }
}
