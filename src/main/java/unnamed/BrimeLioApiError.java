/*
 * Unchecked exception carrying a status code, a required message, an optional numeric error code
 * and an optional raw response body; toString shows only the status code and the message.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

public final class BrimeLioApiError extends RuntimeException {
    public final int statusCode;

    public final String responseBody;

    public final String message;

    public final Integer errorCode;

    public BrimeLioApiError(int statusCode, String message, Integer errorCode, String responseBody) {
        // The message is also kept in its own field, and getMessage returns that field.
        super(message);
        Intrinsics.checkNotNullParameter(message, "message");
        this.statusCode = statusCode;
        this.message = message;
        this.errorCode = errorCode;
        this.responseBody = responseBody;
    }

    /**
     * Bit 8 of the mask replaces errorCode with null, and the response body is always null here.
     * Mask 8 with errorCode 5 stores null; mask 0 keeps 5.
     */
    public BrimeLioApiError(int statusCode, String message, Integer errorCode, int i) {
        this(statusCode, message, (i & 8) != 0 ? null : errorCode, null);
    }

    @Override
    public final String getMessage() {
        return this.message;
    }

    @Override
    public final String toString() {
        StringBuilder builder = new StringBuilder("BrimeLioApiError(statusCode=").append(this.statusCode).append(", message='");
        return builder.append(this.message).append("')").toString();
    }
}
