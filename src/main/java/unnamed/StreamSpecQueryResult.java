/*
 * Holds a stream-spec map together with a maximum supported frame rate. Equality, hash and text
 * form are all derived from both fields.
 */
package unnamed;

import kotlin.jvm.internal.Intrinsics;

import java.util.Map;

public final class StreamSpecQueryResult {

    public final Map streamSpecs;
    public final int maxSupportedFrameRate;

    public StreamSpecQueryResult(int maxSupportedFrameRate, Map streamSpecs) {
        this.streamSpecs = streamSpecs;
        this.maxSupportedFrameRate = maxSupportedFrameRate;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj instanceof StreamSpecQueryResult) {
            StreamSpecQueryResult streamSpecQueryResult = (StreamSpecQueryResult) obj;
            // areEqual compares the maps null-safely, then the frame rates are compared directly.
            return Intrinsics.areEqual(this.streamSpecs, streamSpecQueryResult.streamSpecs) && maxSupportedFrameRate == streamSpecQueryResult.maxSupportedFrameRate;
        }
        return false;
    }

    public int hashCode() {
        // The hash is 31 times the map's hash plus the rate; a map hash of 2 and a rate of 30 give
        // 92.
        return Integer.hashCode(this.maxSupportedFrameRate) + (this.streamSpecs.hashCode() * 31);
    }

    public String toString() {
        StringBuilder sb = new StringBuilder("StreamSpecQueryResult(streamSpecs=");
        sb.append(this.streamSpecs);
        sb.append(", maxSupportedFrameRate=");
        sb.append(this.maxSupportedFrameRate);
        sb.append(')');
        return sb.toString();
    }
}
