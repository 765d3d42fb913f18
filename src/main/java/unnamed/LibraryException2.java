package unnamed;

/**
 * Unchecked exception built from either a plain message or a wrapped cause.
 */
public final class LibraryException2 extends RuntimeException {
    public LibraryException2(String message) {
        super(message);
    }

    public LibraryException2(Throwable cause) {
        super(cause);
    }
}
