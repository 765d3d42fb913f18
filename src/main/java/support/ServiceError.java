/*
 * Abstract AuthError that passes its message and cause upward and requires each subclass to supply
 * a title, a detail text and an integer code.
 */
package support;

import errors.AuthError;

public abstract class ServiceError extends AuthError {

    public ServiceError(String message, Throwable cause) {
        super(message, cause);
    }

    public abstract String getTitle();
    public abstract String getDetail();
    public abstract int getCode();

}
