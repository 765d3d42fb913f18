/*
 * Immutable value that pairs a capture request id with the exception that failed it, and compares
 * and hashes over both fields.
 */
package app.camera.pipeline;

import app.sdk.CaptureException;

public final class CaptureError {
    public final int requestId;
    public final CaptureException imageCaptureException;

    public CaptureError(int requestId, CaptureException imageCaptureException) {
        this.requestId = requestId;
        this.imageCaptureException = imageCaptureException;
    }

    @Override // java.lang.Object
    public final boolean equals(Object other) {
        if (other == this) {
            return true;
        }
        if (other instanceof CaptureError) {
            CaptureError obj = (CaptureError) other;
            // imageCaptureException must be non-null, because equals and hashCode call methods on
            // it and the constructor does not check it.
            return this.requestId == obj.requestId && this.imageCaptureException.equals(obj.imageCaptureException);
        }
        return false;
    }

    @Override // java.lang.Object
    public final int hashCode() {
        // For requestId 1 the first step is (1 ^ 1000003) * 1000003 = 1000002 * 1000003, which
        // wraps in int arithmetic, and the exception's hash is XORed in after that.
        return ((this.requestId ^ 1000003) * 1000003) ^ this.imageCaptureException.hashCode();
    }

    @Override // java.lang.Object
    public final String toString() {
        return "CaptureError{requestId=" + this.requestId + ", imageCaptureException=" + this.imageCaptureException + "}";
    }
}
