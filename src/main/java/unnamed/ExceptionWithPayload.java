/*
 * Checked exception that carries an ErrorPayload together with either a message or a wrapped
 * cause; the payload is set once at construction.
 */
package unnamed;

public final class ExceptionWithPayload extends Exception {
    public final ErrorPayload payload;

    public ExceptionWithPayload(String str, ErrorPayload errorPayload) {
        super(str);
        this.payload = errorPayload;
    }

    public ExceptionWithPayload(Exception exc, ErrorPayload errorPayload) {
        super(exc);
        this.payload = errorPayload;
    }
}
