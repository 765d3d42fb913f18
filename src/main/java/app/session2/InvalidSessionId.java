/*
 * Value for input rejected because the session ID is blank. Every instance equals every other
 * instance.
 */
package app.session2;

public final class InvalidSessionId extends EncoderBase {

    @Override
    public final boolean equals(Object other) {
        if (this == other) {
            return true;
        } else if (!(other instanceof InvalidSessionId)) {
            return false;
        } else {
            ((InvalidSessionId)other).getClass();
            return true;
        }
    }

    @Override
    public final int hashCode() {
        // A fixed hash keeps hashCode consistent with equals, since all instances are equal.
        return -2054335079;
    }

    @Override
    public final String toString() {
        return "InvalidInput(reason=Session ID is blank)";
    }
}
