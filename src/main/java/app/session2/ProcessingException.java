/*
 * A checked exception that carries only a message string.
 */
package app.session2;

public final class ProcessingException extends Exception {
    public ProcessingException(String message) {
        super(message);
    }
}
