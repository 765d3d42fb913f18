/*
 * Task result recording why work was skipped. It is compared and hashed by its reason and printed
 * as Skipped(reason=...).
 */
package unnamed;

public final class SkippedResult extends TaskResult {
    public final String reason;

    public SkippedResult(String str) {
        this.reason = str;
    }

    @Override
    public boolean equals(Object obj) {
        if (this != obj) {
            // equals and hashCode call methods on reason, so it must be non-null.
            if (!(obj instanceof SkippedResult) || !this.reason.equals(((SkippedResult) obj).reason)) {
                return false;
            }
            return true;
        }
        return true;
    }

    @Override
    public int hashCode() {
        return this.reason.hashCode();
    }

    @Override
    public String toString() {
        return StringAppender.appendClosing(new StringBuilder("Skipped(reason="), this.reason, ')');
    }
}
