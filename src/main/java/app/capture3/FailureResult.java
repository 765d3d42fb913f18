/*
 * Immutable CaptureResult2 for a failed capture, holding a CodecException, an error code and an
 * attempt count, with value equality over all three fields.
 */
package app.capture3;

import collections.CollectionFactory;

import common.TimeWheel;

public final class FailureResult extends results.CaptureResult2 {
    public final codec.CodecException exception;
    public final int errorCode;
    public final int attemptCount;

    public FailureResult(codec.CodecException codecException, int i, int i2) {
        this.exception = codecException;
        this.errorCode = i;
        this.attemptCount = i2;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this != obj) {
            // Equal only to another FailureResult with an equal exception and the same errorCode
            // and attemptCount. The exception is dereferenced here, so it must not be null.
            return (obj instanceof FailureResult) && this.exception.equals(((FailureResult) obj).exception) && this.errorCode == ((FailureResult) obj).errorCode && this.attemptCount == ((FailureResult) obj).attemptCount;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The hash mixes the same three fields that equals compares: the exception's hash times 31
        // is folded with errorCode by hashStep, then attemptCount's hash is added. Equal objects
        // therefore hash equally.
        int iHashCode = this.exception.hashCode() * 31;
        int iLCollectionFactory = CollectionFactory.hashStep(this.errorCode, iHashCode);
        return Integer.hashCode(this.attemptCount) + iLCollectionFactory;
    }

    @Override
    public final String toString() {
        StringBuilder sb = new StringBuilder("Failure(exception=");
        sb.append(this.exception);
        sb.append(", errorCode=");
        sb.append(this.errorCode);
        sb.append(", attemptCount=");
        return TimeWheel.closeWith(sb, this.attemptCount, ')');
    }
}
