/*
 * HTTP error that keeps the response code; its message is the code with the "Response code: "
 * prefix, and 2004 goes to the parent constructor.
 */
package unnamed;

import java.util.Map;

public final class ResponseCodeException extends HttpRequestException {
    public final int responseCode;

    public ResponseCodeException(int code, ErrorCause errorCause, Map map) {
        super(MessageFormatter.withPrefix(code, "Response code: "), errorCause, 2004);
        this.responseCode = code;
    }
}
