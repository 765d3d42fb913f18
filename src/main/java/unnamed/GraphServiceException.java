/*
 * Exception that carries an ErrorInfo beside its message and prints that error's fields in
 * toString.
 */
package unnamed;

public final class GraphServiceException extends SdkException {
    private static final long serialVersionUID = 1L;
    public final ErrorInfo error;

    public GraphServiceException(ErrorInfo errorInfo, String message) {
        super(message);
        // The null check runs after super(message); a null errorInfo throws NullPointerException
        // before the field is set.
        errorInfo.getClass();
        this.error = errorInfo;
    }

    @Override
    public final String toString() {
        ErrorInfo errorInfo = this.error;
        return "{FacebookServiceException: httpResponseCode: " + errorInfo.httpResponseCode + ", facebookErrorCode: " + errorInfo.facebookErrorCode
                + ", facebookErrorType: " + errorInfo.facebookErrorType + ", message: " + errorInfo.getErrorMessage() + "}";
    }
}
