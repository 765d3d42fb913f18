/*
 * Unchecked exception that carries only a message, passed straight to RuntimeException.
 */
package unnamed;

public class LibraryException extends RuntimeException {
    public LibraryException(String message) {
        super(message);
    }
}
