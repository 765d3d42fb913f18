/*
 * Cancel outcome that carries only a local session id; its backend session id is always null.
 */
package unnamed;

public final class NoOpNotFound extends CancelOutcome2 {
    public final String localSessionId;

    public NoOpNotFound(String localSessionId) {
        // Rejects a null local id with NullPointerException.
        localSessionId.getClass();
        this.localSessionId = localSessionId;
    }

    @Override
    public final String getBackendSessionId() {
        return null;
    }

    @Override
    public final String getLocalSessionId() {
        return this.localSessionId;
    }

    @Override
    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof NoOpNotFound)) {
            return false;
        }
        NoOpNotFound noOpNotFound = (NoOpNotFound) obj;
        // Equality rests on the local id alone, since the backend id is fixed at null.
        if (!kotlin.jvm.internal.Intrinsics.areEqual(this.localSessionId, noOpNotFound.localSessionId)) {
            return false;
        }
        return true;
    }

    @Override
    public final int hashCode() {
        // The constant null backend id adds 0, which leaves the local id hash times 31.
        return this.localSessionId.hashCode() * 31;
    }

    @Override
    public final String toString() {
        // backendSessionId is printed as the literal text null, matching getBackendSessionId.
        return new StringBuilder("NoOpNotFound(localSessionId=").append(this.localSessionId).append(", backendSessionId=null)").toString();
    }
}
