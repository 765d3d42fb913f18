/*
 * Value holder for a streaming flag and a client-assigned id, with value-based equals, hashCode
 * and toString; the no-argument constructor sets the flag to false.
 */
package unnamed;

public final class FinStreamingData {
    public final boolean isFinStreaming;
    public final String clientAssignedUUID;

    public FinStreamingData() {
        this(false, "");
    }

    public FinStreamingData(boolean isFinStreaming, String clientAssignedUUID) {
        this.isFinStreaming = isFinStreaming;
        this.clientAssignedUUID = clientAssignedUUID;
    }

    public final boolean equals(Object other) {
        if (this != other) {
            if (other instanceof FinStreamingData) {
                FinStreamingData finStreamingData = (FinStreamingData) other;
                // Two instances are equal only when their flags match and tj5.l accepts the two
                // ids.
                return this.isFinStreaming == finStreamingData.isFinStreaming && tj5.l(this.clientAssignedUUID, finStreamingData.clientAssignedUUID);
            }
            return false;
        }
        return true;
    }

    public final int hashCode() {
        // Computed as 31 * Boolean.hashCode(flag) plus the id's hash; a null clientAssignedUUID
        // makes this throw NullPointerException.
        return this.clientAssignedUUID.hashCode() + (Boolean.hashCode(this.isFinStreaming) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("FinStreamingData(isFinStreaming=");
        sb.append(this.isFinStreaming);
        sb.append(", clientAssignedUUID=");
        return StringAppender.appendAndBuild(sb, this.clientAssignedUUID, ')');
    }
}
