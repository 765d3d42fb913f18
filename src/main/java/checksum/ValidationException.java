/*
 * Checked exception that carries only the message given to its one constructor.
 */
package checksum;

public final class ValidationException extends Exception {
    private static final long serialVersionUID = 2648357489942607161L;

    public ValidationException(String string) {
        super(string);
    }

}
