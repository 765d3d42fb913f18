/*
 * Value outcome holding a local session id and whether to await completion; equals, hashCode and
 * toString all use both fields.
 */
package unnamed;

public final class SessionJoin extends StopOutcome {

    public final String localSessionId;
    public final boolean awaitCompletion;

    public SessionJoin(String localSessionId, boolean awaitCompletion) {
        super();
        this.localSessionId = localSessionId;
        this.awaitCompletion = awaitCompletion;
    }

    public final boolean equals(Object o) {
        if (this == o) {
            return true;
        }
        if (!(o instanceof SessionJoin)) {
            return false;
        }
        SessionJoin other = (SessionJoin) o;
        if (!Equality.areEqual(this.localSessionId, other.localSessionId)) {
            return false;
        }
        return this.awaitCompletion == other.awaitCompletion;
    }

    public final int hashCode() {
        // Example: id "a" (hash 97) with awaitCompletion true gives 97*31 + 1231 = 4238; the id
        // must be non-null here because hashCode() is called on it.
        int result = this.localSessionId.hashCode() * 31;
        return Boolean.hashCode(this.awaitCompletion) + result;
    }

    public final String toString() {
        return MessageFormatter.appendAndClose(new StringBuilder("Join(localSessionId=").append(localSessionId).append(", awaitCompletion="), awaitCompletion, ')');
    }
}
