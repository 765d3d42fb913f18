/*
 * Event carrying the newly selected video track id; equality and hash depend only on that id and
 * the exact class.
 */
package unnamed;

public final class VideoTrackChangedEvent extends EventBase {
    public final String selectedTrackId;

    public VideoTrackChangedEvent(String selectedTrackId) {
        this.selectedTrackId = selectedTrackId;
    }

    @Override
    public final boolean equals(Object o) {
        // An exact class match is required, so null or any other type is unequal.
        if (o == null || !o.getClass().equals(VideoTrackChangedEvent.class)) {
            return false;
        }
        return this == o || CharExtensions.areEqual(this.selectedTrackId, ((VideoTrackChangedEvent) o).selectedTrackId);
    }

    @Override
    public final int hashCode() {
        // The class hash times 31 plus the id hash keeps the hashes of equal events equal.
        return (VideoTrackChangedEvent.class.hashCode() * 31) + CharExtensions.hashCodeOf(this.selectedTrackId);
    }

    @Override
    public final String toString() {
        return StringHelper.concat("VideoTrackChangedEvent(selectedTrackId=", this.selectedTrackId, ")");
    }
}
