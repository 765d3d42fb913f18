/*
 * Immutable holder of an optional maximum video duration in seconds, compared and hashed by that
 * single value.
 */
package unnamed;

import java.util.Objects;
import kotlin.jvm.internal.Intrinsics;

public final class VideoSelectionOptions {
    public final Long maxDurationSeconds;

    public VideoSelectionOptions(Long maxDurationSeconds) {
        this.maxDurationSeconds = maxDurationSeconds;
    }

    public boolean equals(Object obj) {
        // Exact class match instead of instanceof, so a subclass instance never compares equal;
        // two instances with null durations are equal.
        if (obj != null && obj.getClass().equals(VideoSelectionOptions.class)) {
            if (this == obj) return true;
            VideoSelectionOptions that = (VideoSelectionOptions) obj;
            return Intrinsics.areEqual(this.maxDurationSeconds, that.maxDurationSeconds);
        }
        return false;
    }

    public int hashCode() {
        // Mixes in the class hash so the result differs from the bare Long hash; a null duration
        // adds 0.
        return VideoSelectionOptions.class.hashCode() * 31 + Objects.hashCode(this.maxDurationSeconds);
    }

    public String toString() {
        return "VideoSelectionOptions(maxDurationSeconds=" + this.maxDurationSeconds + ")";
    }
}
