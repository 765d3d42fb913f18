package unnamed;

/** A failed integrity request, with its status code (negative codes name the reason). */
public class IntegrityException extends Exception {
    public static final class Status {
        public final int statusCode;

        public Status(int statusCode) {
            this.statusCode = statusCode;
        }
    }

    public final Status status;

    public IntegrityException(String message, int statusCode) {
        super(message);
        this.status = new Status(statusCode);
    }
}
