/*
 * Holds metadata entries plus a presentation time, and appending builds a new sample instead of
 * changing this one. The varargs constructors keep the array reference they receive, without
 * copying it.
 */
package unnamed;

import java.util.Arrays;
import java.util.List;

public final class MediaSample {
    public final long presentationTimeUs;
    public final MetadataEntry[] entries;

    public MediaSample(List list) {
        this((MetadataEntry[]) list.toArray(new MetadataEntry[0]));
    }

    public final MediaSample appendEntries(MetadataEntry... newEntries) {
        // An empty argument returns this same object, so callers may get this sample back instead
        // of a new one.
        if (newEntries.length == 0) {
            return this;
        }
        String tag = MediaUtil.TAG;
        MetadataEntry[] current = this.entries;
        // Arrays.copyOf keeps the runtime array type of current, which lets the later cast to
        // MetadataEntry[] succeed; for example, 2 existing entries plus 1 new one give length 3,
        // with the new entry at index 2.
        Object[] combined = Arrays.copyOf(current, current.length + newEntries.length);
        System.arraycopy(newEntries, 0, combined, current.length, newEntries.length);
        MetadataEntry[] merged = (MetadataEntry[]) combined;
        // The new sample keeps this sample's presentation time.
        return new MediaSample(this.presentationTimeUs, merged);
    }

    public final MediaSample appendAll(MediaSample mediaSample) {
        if (mediaSample == null) {
            return this;
        }
        return appendEntries(mediaSample.entries);
    }

    public final boolean equals(Object obj) {
        if (this == obj) {
            return true;
        }
        if (obj == null || MediaSample.class != obj.getClass()) {
            return false;
        }
        MediaSample mediaSample = (MediaSample) obj;
        return Arrays.equals(this.entries, mediaSample.entries) && this.presentationTimeUs == mediaSample.presentationTimeUs;
    }

    public final int hashCode() {
        return Long.hashCode(this.presentationTimeUs) + (Arrays.hashCode(this.entries) * 31);
    }

    public final String toString() {
        StringBuilder sb = new StringBuilder("entries=");
        sb.append(Arrays.toString(this.entries));
        long j = this.presentationTimeUs;
        // The sentinel set by the entries-only constructors suppresses the time, so such samples
        // print only their entries.
        String strConcat = j == -9223372036854775807L ? "" : ", presentationTimeUs=".concat(String.valueOf(j));
        sb.append(strConcat);
        return sb.toString();
    }

    public MediaSample(long presentationTimeUs, MetadataEntry... entries) {
        this.presentationTimeUs = presentationTimeUs;
        this.entries = entries;
    }

    public MediaSample(MetadataEntry... entries) {
        this(-9223372036854775807L, entries);
    }
}
