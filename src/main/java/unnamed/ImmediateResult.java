/*
 * Session start result that wraps a PreconditionResult and takes its equality, hash and text from
 * that result.
 */
package unnamed;

public final class ImmediateResult extends SessionStartResult {
    public final PreconditionResult result;

    public ImmediateResult(PreconditionResult result) {
        this.result = result;
    }

    @Override
    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof ImmediateResult) {
                ImmediateResult that = (ImmediateResult)other;
                // Calls result directly, so a null result makes equals and hashCode throw
                // NullPointerException.
                if (this.result.equals(that.result)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }

    @Override
    public final int hashCode() {
        return this.result.hashCode();
    }

    @Override
    public final String toString() {
        return "Immediate(result=" + this.result + ")";
    }
}
