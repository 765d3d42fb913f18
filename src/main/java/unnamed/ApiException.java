/*
 * An exception type built with no message or with a message passed to BaseException.
 */
package unnamed;

public final class ApiException extends BaseException {
    public static final long serialVersionUID = 1;

    public ApiException() {
    }

    public ApiException(String str) {
        super(str);
    }
}
