/*
 * Abstract checked exception offering the three standard message and cause constructors.
 */
package unnamed;

public abstract class WrappedException2 extends Exception {
    public WrappedException2(String message) {
        super(message);
    }

    public WrappedException2(String message, Throwable cause) {
        super(message, cause);
    }

    public WrappedException2(Throwable cause) {
        super(cause);
    }
}
