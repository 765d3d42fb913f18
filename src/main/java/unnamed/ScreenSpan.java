/*
 * Value type for a named screen seen from a start time to an optional end time, in seconds, with
 * field-by-field equality, hashing and text.
 */
package unnamed;

import java.util.Objects;

import kotlin.jvm.internal.Intrinsics;

public final class ScreenSpan {
    public final String screenName;
    public final float startSeconds;
    public final Float endSeconds;

    public ScreenSpan(String screenName, float startSeconds, Float endSeconds) {
        this.screenName = screenName;
        this.startSeconds = startSeconds;
        this.endSeconds = endSeconds;
    }

    @Override
    public final boolean equals(Object other) {
        if(this == other) {
            return true;
        }
        if(!(other instanceof ScreenSpan)) {
            return false;
        }
        if(!Intrinsics.areEqual(this.screenName, ((ScreenSpan)other).screenName)) {
            return false;
        }
        // Float.compare treats 0.0f and -0.0f as different and treats NaN as equal to itself.
        if(Float.compare(this.startSeconds, ((ScreenSpan)other).startSeconds) != 0) {
            return false;
        }
        return Intrinsics.areEqual(this.endSeconds, ((ScreenSpan)other).endSeconds);
    }

    @Override
    public final int hashCode() {
        // Uses the standard multiply-by-31 combine: for name "a" (hash 97), start 0.0f and no end,
        // (97*31+0)*31+0 = 93217.
        int hash = ((this.screenName.hashCode() * 0x1F + Objects.hashCode(this.startSeconds)) * 31);
        // A null end contributes 0.
        return hash + (this.endSeconds == null ? 0 : this.endSeconds.hashCode());
    }

    @Override
    public final String toString() {
        return "ScreenSpan(screenName=" + this.screenName + ", startSeconds=" + this.startSeconds + ", endSeconds=" + this.endSeconds + ")";
    }
}
