/*
 * A value object recording a successful verification: app key, session id, settings, an
 * offline-session flag, and the time the object was created. Equality, hashing and toString all
 * include that timestamp, so two objects with the same data created in different milliseconds are
 * not equal.
 */
package unnamed;

public final class VerificationSucceeded extends TrieNode {
    public final String appKey;
    public final String sessionId;
    public final SdkSettings settings;
    public final boolean isOfflineSession;
    public final long timestamp;

    public VerificationSucceeded(String appKey, String sessionId, SdkSettings settings, boolean isOfflineSession) {
        super();
        // The timestamp comes from the wall clock at construction rather than from a parameter.
        long now = System.currentTimeMillis();
        this.appKey = appKey;
        this.sessionId = sessionId;
        this.settings = settings;
        this.isOfflineSession = isOfflineSession;
        this.timestamp = now;
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof VerificationSucceeded) {
                VerificationSucceeded other2 = (VerificationSucceeded)other;
                // appKey and sessionId are compared null-safely, but settings is compared by
                // calling its equals, so settings must be non-null.
                if (!Equality.areEqual(this.appKey, other2.appKey) || !Equality.areEqual(this.sessionId, other2.sessionId) || !this.settings.equals(other2.settings) || this.isOfflineSession != other2.isOfflineSession || this.timestamp != other2.timestamp) {
                    return false;
                } else {
                    return true;
                }
            } else {
                return false;
            }
        } else {
            return true;
        }
    }

    @Override
    public int hashCode() {
        // appKey.hashCode is called directly, so hashing needs a non-null appKey. A null sessionId
        // adds 0 to the hash.
        int key = this.appKey.hashCode() * 31;
        int sessionHash = key + (this.sessionId == null ? 0 : this.sessionId.hashCode());
        int result = HashHelpers.mixBoolean(((sessionHash * 31) + this.settings.hashCode()) * 31, this.isOfflineSession);
        return result + Long.hashCode(this.timestamp);
    }

    @Override
    public String toString() {
        return Formatter.closeWithLong(new StringBuilder("VerificationSucceeded(appKey=").append(this.appKey)
                .append(", sessionId=").append(this.sessionId)
                .append(", settings=").append(this.settings)
                .append(", isOfflineSession=").append(this.isOfflineSession)
                .append(", timestamp="), this.timestamp, ')');
    }
}
