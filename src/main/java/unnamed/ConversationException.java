/*
 * Checked exception that carries only a caller-supplied message and no cause.
 */
package unnamed;

public class ConversationException extends Exception {
    public ConversationException(String message) {
        super(message);
    }
}
