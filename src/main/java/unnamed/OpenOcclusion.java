/*
 * An immutable value that pairs a start time in seconds with a list of exclusions, and compares,
 * hashes and prints itself by both fields.
 */
package unnamed;

import java.util.List;

public final class OpenOcclusion {
    public final float startSeconds;
    public final List exclusions;

    public OpenOcclusion(float startSeconds, List exclusions) {
        this.startSeconds = startSeconds;
        this.exclusions = exclusions;
    }

    public boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (!(obj instanceof OpenOcclusion)) {
            return false;
        }
        OpenOcclusion other = (OpenOcclusion) obj;

        // Float.compare treats NaN as equal to itself and tells 0.0 apart from -0.0, unlike ==,
        // which keeps equals consistent with Float.hashCode.
        return (Float.compare(this.startSeconds, other.startSeconds) != 0) ? false : this.exclusions.equals(other.exclusions);
    }

    public final int hashCode() {
        return ((Float.hashCode(this.startSeconds) * 31) + this.exclusions.hashCode());
    }

    public final String toString() {
        return new StringBuilder("OpenOcclusion(startSeconds=").append(this.startSeconds).append(", exclusions=").append(this.exclusions).append(')').toString();
    }
}
