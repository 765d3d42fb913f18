/*
 * Package-private IllegalStateException subtype that only passes its message to the superclass.
 */
package unnamed;

final class SessionStateException extends IllegalStateException {
    public SessionStateException(final String s) {
        super(s);
    }
}
