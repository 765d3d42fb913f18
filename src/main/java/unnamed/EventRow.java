/*
 * List item for an event, holding its label segments, an avatar and a part id. The key is derived
 * from the part id. Equality and hashing cover all three fields, so two rows with equal contents
 * count as the same item.
 */
package unnamed;

import java.util.List;

import kotlin.jvm.internal.Intrinsics;

public final class EventRow implements ListItem {
    public final List labelSegments;
    public final Avatar avatar;
    public final String partId;

    public EventRow(List labelSegments, Avatar avatar, String partId) {
        this.labelSegments = labelSegments;
        this.avatar = avatar;
        this.partId = partId;
    }

    @Override
    public String getKey() {
        // For example, partId "p1" gives key "event_row_p1", so rows with the same partId share a
        // key.
        return "event_row_" + this.partId;
    }

    @Override
    public int hashCode() {
        // Standard 31-multiplier combination; labelSegments, avatar and partId must be non-null
        // here.
        return (this.labelSegments.hashCode() * 31 + this.avatar.hashCode()) * 31 + this.partId.hashCode();
    }

    @Override
    public String toString() {
        return "EventRow(labelSegments=" + this.labelSegments + ", avatar=" + this.avatar + ", partId=" + this.partId + ")";
    }

    @Override
    public boolean equals(Object other) {
        if (this != other) {
            if (other instanceof EventRow) {
                EventRow row = (EventRow) other;
                // Only partId goes through the null-tolerant Intrinsics.areEqual; the other two
                // fields are dereferenced directly.
                if (this.labelSegments.equals(row.labelSegments) && this.avatar.equals(row.avatar) && Intrinsics.areEqual(this.partId, row.partId)) {
                    return true;
                }
            }

            return false;
        } else {
            return true;
        }
    }
}
